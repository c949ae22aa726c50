// Stands in for the app's backend server: account calls (login, third-party login, register, SMS codes, password, profile, game cards, online flag, uploads).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Account extends Domain {

    /** 手机号登录 {u_phone, u_pwd}，密码与注册时 app 发来的原样比较 */
    public Object login(Request r) {
        Rec user = state.userByPhone(r.str("u_phone"));
        if (user == null) {
            throw fail(202, "该手机号未注册");
        }
        if (!user.s("u_pwd").equals(r.str("u_pwd"))) {
            throw fail(203, "用户名或密码错误");
        }
        state.newToken(user);
        return ok(account(user));
    }

    /** 第三方登录 {u_t_id, u_name, u_sex, u_url, u_flag}：没有账号时先注册 */
    public Object registerTeam(Request r) {
        String thirdId = r.str("u_t_id");
        if (thirdId.isEmpty()) {
            throw fail(400, "缺少第三方账号");
        }
        Rec user = state.table("users").first("u_t_id", thirdId);
        if (user == null) {
            user = state.newUser(r.str("u_name"), "", "", r.num("u_sex"), r.str("u_url"), "");
            user.put("u_t_id", thirdId);
            user.put("u_wx", r.num("u_flag"));
        }
        state.newToken(user);
        return ok(account(user));
    }

    /** 第三方账号是否注册过：{flag: "1" 已注册, "0" 未注册}，两个路径参数任一匹配即可 */
    public Object checkNewTeamId(Request r) {
        boolean known = false;
        for (String id : r.path) {
            known |= !id.isEmpty() && state.table("users").first("u_t_id", id) != null;
        }
        return ok(new Rec().with("flag", known ? "1" : "0"));
    }

    /** 手机号注册 {name, phone, sex, pwd, url, signature}，回答 {u_wx, headImg, id, token} */
    public Object register(Request r) {
        String phone = r.str("phone");
        if (phone.isEmpty() || r.str("pwd").isEmpty()) {
            throw fail(400, "手机号和密码不能为空");
        }
        if (state.userByPhone(phone) != null) {
            throw fail(204, "该手机号已注册");
        }
        Rec user = state.newUser(r.str("name"), phone, r.str("pwd"), r.num("sex"), r.str("url"), r.str("signature"));
        return ok(new Rec().with("u_wx", user.i("u_wx")).with("headImg", state.url(user.s("u_url")))
                .with("id", user.i("u_id")).with("token", state.newToken(user)));
    }

    /** 注册前查手机号：未注册 200，已注册 204 */
    public Object sendVerifyCode(Request r) {
        if (state.userByPhone(r.seg(0)) != null) {
            throw fail(204, "该手机号已注册");
        }
        return ok();
    }

    /** 发短信验证码 {to, flag}（0 注册、1 找回密码、2 绑定手机）；验证码只记在服务端 */
    public Object createAhe(Request r) {
        state.sendCode(r.str("to"), r.num("flag"));
        return envelope(200, "验证码已发送", null);
    }

    /** 校验验证码 {to, code} */
    public Object sendAheVerifyCode(Request r) {
        state.checkCode(r.str("to"), r.str("code"));
        return ok();
    }

    /** 找回或修改密码 {u_phone, u_pwd, u_code} */
    public Object changePassword(Request r) {
        state.checkCode(r.str("u_phone"), r.str("u_code"));
        Rec user = state.userByPhone(r.str("u_phone"));
        if (user == null) {
            throw fail(202, "该手机号未注册");
        }
        user.put("u_pwd", r.str("u_pwd"));
        return ok();
    }

    /** 绑定手机 {u_id, u_phone|phone, u_pwd} */
    public Object bindUser(Request r) {
        Rec user = state.actor(r, "u_id");
        bindPhone(user, r.any("u_phone", "phone"), r.str("u_pwd"));
        return ok();
    }

    void bindPhone(Rec user, String phone, String pwd) {
        if (phone.isEmpty()) {
            return;
        }
        Rec owner = state.userByPhone(phone);
        if (owner != null && owner != user) {
            throw fail(204, "该手机号已注册");
        }
        user.put("u_phone", phone);
        if (!pwd.isEmpty()) {
            user.put("u_pwd", pwd);
        }
    }

    /** 修改资料 {u_id, u_name, u_sex, u_signature, u_url, a_achievement}：只改带来的字段 */
    public Object modifyUser(Request r) {
        Rec user = state.actor(r, "u_id");
        for (String key : new String[]{"u_name", "u_signature", "u_url", "a_achievement"}) {
            if (r.params.containsKey(key)) {
                user.put(key, r.str(key));
            }
        }
        if (r.has("u_sex") && user.i("u_host") != 1) {
            user.put("u_sex", r.num("u_sex"));
        }
        return ok(new Rec().with("u_name", user.s("u_name")).with("u_signature", user.s("u_signature"))
                .with("u_sex", user.i("u_sex")).with("u_url", state.url(user.s("u_url"))));
    }

    /** 修改主播战绩 {u_id, a_achievement} */
    public Object submitCtp(Request r) {
        Rec user = state.actor(r, "u_id");
        user.put("a_achievement", r.str("a_achievement"));
        return ok();
    }

    /** 在线状态：路径 用户id/标志（1 在线、0 离线） */
    public Object updateUserFlag(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        user.put("u_oFlag", r.segNum(1));
        user.put("lasttime", State.time(state.now()));
        return ok();
    }

    /** 添加游戏名片 {u_id, g_id, g_name, ug_dan, ug_gameId, ug_area, ug_time}，回答 [ug_id] */
    public Object createUserGame(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec game = state.table("games").add(gameFields(new Rec().with("u_id", user.i("u_id")), r));
        return ok(Collections.singletonList(game.s("ug_id")));
    }

    /** 跳过添加游戏：还没有名片时给一张第一个开放专区的空白名片 */
    public Object submitUserGame(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        if (state.table("games").where("u_id", user.i("u_id")).isEmpty()) {
            for (Rec zone : state.recs("zones")) {
                if (zone.i("g_flag") == 1) {
                    state.table("games").add(new Rec().with("u_id", user.i("u_id")).with("g_id", zone.i("g_id"))
                            .with("g_name", zone.s("g_name")).with("ug_dan", "").with("ug_gameId", "")
                            .with("ug_area", "").with("ug_time", State.time(state.now())));
                    break;
                }
            }
        }
        return ok();
    }

    /** 修改游戏名片：路径 ug_id，字段同添加 */
    public Object updateUserGame(Request r) {
        Rec game = state.table("games").get(r.seg(0));
        if (game == null) {
            throw fail(404, "名片不存在");
        }
        gameFields(game, r);
        return ok(Collections.singletonList(game.s("ug_id")));
    }

    public Object deleteUserGame(Request r) {
        if (state.table("games").remove(r.seg(0)) == null) {
            throw fail(404, "名片不存在");
        }
        return ok();
    }

    private Rec gameFields(Rec game, Request r) {
        for (String key : new String[]{"g_id", "g_name", "ug_dan", "ug_gameId", "ug_area"}) {
            if (r.params.containsKey(key)) {
                game.put(key, r.str(key));
            }
        }
        game.put("ug_time", r.has("ug_time") ? r.str("ug_time") : State.time(state.now()));
        return game;
    }

    /** 七牛上传凭证，上传时由七牛替身带给本服务的 upload */
    public Object getQiniuToken(Request r) {
        return ok(new Rec().with("qn_update_token", state.newUploadToken()));
    }

    /** 分段上传头像，回答文件地址（JSON 字符串） */
    public Object uploadAvatar(Request r) {
        if (r.files.isEmpty()) {
            throw fail(400, "没有文件");
        }
        return state.url(server.store(r.files.values().iterator().next()));
    }

    /** 登录回答的用户信息（UserAccount） */
    Rec account(Rec user) {
        return userInfo(user).with("yx_accid", user.s("u_id")).with("yx_token", user.s("yx_token"))
                .with("u_token", user.s("u_token"));
    }

    /** 用户信息（UserInfo）；InviteNum 是主播待处理的粉丝邀约数 */
    Rec userInfo(Rec user) {
        int pending = 0;
        for (Rec invite : state.table("invites").where("a_id", user.i("u_id"))) {
            if (invite.is("paid") && "0".equals(invite.s("i_state"))) {
                pending++;
            }
        }
        return new Rec().with("u_id", user.i("u_id")).with("u_name", user.s("u_name"))
                .with("u_url", state.url(user.s("u_url"))).with("u_sex", user.i("u_sex"))
                .with("u_first", user.s("u_first")).with("u_host", user.i("u_host")).with("flag", user.i("flag"))
                .with("u_balance", State.money(user.d("u_balance"))).with("InviteNum", String.valueOf(pending))
                .with("u_phone", user.s("u_phone")).with("u_signature", user.s("u_signature"))
                .with("u_wx", user.i("u_wx"));
    }

    /** 用户的游戏名片（GameAccount） */
    List<Rec> games(Rec user) {
        List<Rec> out = new ArrayList<>();
        for (Rec game : state.table("games").where("u_id", user.i("u_id"))) {
            out.add(game.pick("ug_id", "ug_gameId", "g_id", "ug_time", "ug_area", "ug_dan")
                    .with("ug_name", game.s("g_name")).with("g_url", state.url(zoneImage(game.s("g_id"))))
                    .with("a_roomNo", user.s("a_roomNo")).with("a_terrace", user.s("a_terrace"))
                    .with("a_liveTime", user.s("a_liveTime")));
        }
        return out;
    }

    private String zoneImage(String gameId) {
        for (Rec zone : state.recs("zones")) {
            if (zone.s("g_id").equals(gameId)) {
                return zone.s("g_url");
            }
        }
        return "";
    }
}
