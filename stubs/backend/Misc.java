// Stands in for the app's backend server: other calls (version check, reports, private messages).
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

public class Misc extends Domain {

    /** 检查版本（路径参数 app 传 0）：回答种子里的最新版本，url 指向本服务的 files/ */
    public Object modifyRegistration(Request r) {
        JsonObject version = state.seed.getAsJsonObject("version");
        return ok(new Rec().with("version", version.get("version").getAsString())
                .with("content", version.get("content").getAsString()).with("flag", version.get("flag").getAsInt())
                .with("url", state.url(version.get("file").getAsString())));
    }

    /** 举报 {u_id, ...}：原样记下 */
    public Object getHome(Request r) {
        Rec user = state.actor(r, "u_id", "uid");
        state.table("reports").add(new Rec().with("reporter", user.i("u_id")).with("at", State.time(state.now()))
                .with("fields", new LinkedHashMap<>(r.params)));
        return ok();
    }

    /** 私信 {u_id, ...}：原样记下 */
    public Object pushMessage(Request r) {
        Rec user = state.actor(r, "u_id", "uid");
        state.table("messages").add(new Rec().with("from", user.i("u_id")).with("at", State.time(state.now()))
                .with("fields", new LinkedHashMap<>(r.params)));
        return ok();
    }
}
