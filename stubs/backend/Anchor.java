// Stands in for the app's backend server: anchor calls (verification, services and prices, published slots and their players).
package backend;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Anchor extends Domain {

    /** 主播认证申请（字段同 RequestParams.realNameAuthParams）：审核中 flag 1，测试调用 approve 后成为主播 */
    public Object createAttention(Request r) {
        Rec user = state.actor(r, "u_id");
        if (user.i("u_host") == 1 || user.i("flag") == 1) {
            throw fail(210, "已提交过认证");
        }
        other(Account.class).bindPhone(user, r.str("phone"), r.str("u_pwd"));
        Rec application = new Rec().with("u_id", user.i("u_id")).with("at", State.time(state.now()));
        for (String key : new String[]{"a_terrace", "a_roomNo", "a_tid", "a_idNo", "a_liveTime", "a_img", "a_img2", "a_achievement"}) {
            application.put(key, r.str(key));
            if (!key.startsWith("a_img") && !"a_idNo".equals(key)) {
                user.put(key, r.str(key));
            }
        }
        state.table("verifications").add(application);
        user.put("flag", 1);
        return ok();
    }

    /** 通过认证 */
    void approve(int userId) {
        Rec user = state.user(userId);
        user.put("u_host", 1);
        user.put("flag", 2);
    }

    /** 主播的全部服务（ServiceItem），没有时 201 */
    public Object getServices(Request r) {
        Rec user = state.user(r.seg(0));
        return list(user == null ? new ArrayList<Rec>() : services(user));
    }

    /** 一个服务（ServiceDetail），路径是 s_id */
    public Object getService(Request r) {
        Rec service = state.table("services").get(r.seg(0));
        if (service == null) {
            return envelope(201, "服务不存在", null);
        }
        return ok(view(service));
    }

    /**
     * 添加服务（字段同 RequestParams.goodsOrderParams：type 是服务类型，price 是价格列表的 JSON）
     */
    public Object createService(Request r) {
        Rec user = state.actor(r, "u_id");
        if (user.i("u_host") != 1) {
            throw fail(211, "请先通过主播认证");
        }
        for (Rec service : state.table("services").where("u_id", user.i("u_id"))) {
            if (service.s("s_type").equals(r.str("type"))) {
                throw fail(209, "该服务已存在");
            }
        }
        Rec service = state.table("services").add(fields(new Rec().with("u_id", user.i("u_id")), r));
        return ok(new Rec().with("s_id", service.s("s_id")));
    }

    /** 修改服务，路径是 s_id，字段同添加 */
    public Object updateService(Request r) {
        Rec service = state.table("services").get(r.seg(0));
        if (service == null) {
            throw fail(404, "服务不存在");
        }
        fields(service, r);
        return ok();
    }

    public Object deleteService(Request r) {
        if (state.table("services").remove(r.seg(0)) == null) {
            throw fail(404, "服务不存在");
        }
        return ok();
    }

    /** 主播今天及以后的时段（TradeRecord），按开始时间；没有时 201 */
    public Object getTeam(Request r) {
        Rec user = state.user(r.seg(0));
        List<Rec> out = new ArrayList<>();
        if (user != null) {
            for (Rec team : sortedTeams(user)) {
                if (state.teamStart(team) >= State.day(0)) {
                    out.add(record(team).with("tt_data", period(team)));
                }
            }
        }
        return list(out);
    }

    /** 历史时段 {u_id, page, pageSize}：今天以前的，新的在前 */
    public Object getPersonalTeam(Request r) {
        Rec user = state.actor(r, "u_id");
        List<Rec> out = new ArrayList<>();
        for (Rec team : sortedTeams(user)) {
            if (state.teamStart(team) < State.day(0)) {
                out.add(0, record(team));
            }
        }
        return list(r.page(out));
    }

    /** 一个时段和约了它的玩家：{trem, usr}，路径是 tt_id */
    public Object getSubscription(Request r) {
        Rec team = state.table("teams").get(r.seg(0));
        if (team == null) {
            throw fail(404, "时段不存在");
        }
        List<Rec> players = new ArrayList<>();
        int voice = 0;
        int live = 0;
        double income = 0;
        for (Rec booking : state.paidBookings(team)) {
            Rec player = state.user(booking.i("u_id"));
            players.add(player.pick("u_name", "u_id").with("u_sex", player.i("u_sex"))
                    .with("u_url", state.url(player.s("u_url"))).with("sc_content", booking.s("sc_content")));
            voice += booking.i("s_language");
            live += booking.i("s_live");
            income += booking.d("pay_money");
        }
        Rec detail = team.pick("tt_hmoney", "tt_stars", "s_type", "g_area", "tt_totalprice", "tt_content", "g_name",
                "tt_unit", "tt_quantity", "tt_name", "tt_time", "tt_piecewise")
                .with("tt_residue", state.residue(team)).with("tt_number", team.i("tt_number"))
                .with("tt_tzone", team.s("tt_tzone")).with("tt_data", period(team))
                .with("strLive", String.valueOf(live)).with("strLanguage", String.valueOf(voice))
                .with("income", State.money(income));
        return ok(new Rec().with("trem", detail).with("usr", players));
    }

    /**
     * 发布时段（字段同 RequestParams.ticketOrderParams）：tt_data 是“今天-白天”这样的日子和时段，
     * tt_time 是开始时间，type 是服务类型；回答 [tt_id]
     */
    public Object createTeam(Request r) {
        Rec user = state.actor(r, "u_id");
        if (user.i("u_host") != 1) {
            throw fail(211, "请先通过主播认证");
        }
        String when = r.str("tt_data");
        Rec team = new Rec().with("u_id", user.i("u_id")).with("s_type", r.str("type"))
                .with("tt_day", State.day(when.startsWith("明天") ? 1 : 0)).with("tt_tzone", when.endsWith("晚上") ? 1 : 0)
                .with("tt_createtime", State.time(state.now()));
        for (String key : new String[]{"tt_name", "tt_content", "g_id", "g_name", "g_area", "tt_time", "tt_hmoney",
                "s_id", "tt_piecewise", "tt_totalprice", "tt_stars", "tt_quantity", "tt_unit"}) {
            team.put(key, r.str(key));
        }
        team.put("tt_number", Math.max(1, r.num("tt_number")));
        team.put("prices", prices(r.str("price")));
        if (state.teamStart(team) <= state.now()) {
            throw fail(400, "开始时间已过");
        }
        state.table("teams").add(team);
        return ok(Collections.singletonList(team.s("tt_id")));
    }

    // ---------- 视图 ----------

    List<Rec> services(Rec user) {
        List<Rec> out = new ArrayList<>();
        for (Rec service : state.table("services").where("u_id", user.i("u_id"))) {
            out.add(view(service).with("s_type", service.s("s_type")).with("status", "0"));
        }
        return out;
    }

    private Rec view(Rec service) {
        return service.pick("s_id", "u_id", "g_id", "g_name", "g_area", "s_number", "s_date", "s_price");
    }

    private Rec fields(Rec service, Request r) {
        for (String[] key : new String[][]{{"g_id", "g_id"}, {"g_name", "g_name"}, {"g_area", "g_area"},
                {"number", "s_number"}, {"type", "s_type"}, {"s_date", "s_date"}}) {
            if (r.params.containsKey(key[0])) {
                service.put(key[1], r.str(key[0]));
            }
        }
        if (r.params.containsKey("price")) {
            service.put("s_price", prices(r.str("price")));
        }
        return service;
    }

    /** 价格列表：JSON 数组，或单个价格 */
    private List<String> prices(String text) {
        List<String> out = new ArrayList<>();
        try {
            for (Object price : state.gson.fromJson(text, List.class)) {
                out.add(String.valueOf(price));
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException | NullPointerException e) {
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        return out;
    }

    List<Rec> sortedTeams(Rec user) {
        List<Rec> teams = state.table("teams").where("u_id", user.i("u_id"));
        Collections.sort(teams, new Comparator<Rec>() {
            @Override
            public int compare(Rec a, Rec b) {
                return Long.compare(state.teamStart(a), state.teamStart(b));
            }
        });
        return teams;
    }

    /** 主播管理里的时段（TradeRecord）：tt_flag 0 可约、1 满员或已开始 */
    private Rec record(Rec team) {
        long start = state.teamStart(team);
        return team.pick("tt_id", "tt_stars", "s_type", "tt_time", "tt_piecewise", "tt_totalprice")
                .with("tt_residue", state.residue(team)).with("tt_tzone", team.s("tt_tzone"))
                .with("tt_data", state.dayLabel(start)).with("tt_flag", state.teamOpen(team) ? "0" : "1")
                .with("tt_startdatetime", State.time(start)).with("tt_enddatetime", State.time(start + 2 * 3600000L));
    }

    /** 主播自己看的时段日子：今天、明天的写成“明天-晚上”（同 SelectTimeDialog），更早的只有日期 */
    private String period(Rec team) {
        String day = state.dayLabel((long) team.d("tt_day"));
        if ("今天".equals(day) || "明天".equals(day)) {
            return day + (team.i("tt_tzone") == 1 ? "-晚上" : "-白天");
        }
        return day;
    }

    /** 约Ta玩页里的时段（AppointmentSlot）：sc_flag 1 表示当前用户已约过 */
    Rec slot(Rec team, Rec viewer) {
        long start = state.teamStart(team);
        boolean booked = false;
        if (viewer != null) {
            for (Rec booking : state.paidBookings(team)) {
                booked |= booking.i("u_id") == viewer.i("u_id");
            }
        }
        String dan = "";
        for (Rec game : state.table("games").where("u_id", team.i("u_id"))) {
            dan = game.s("g_id").equals(team.s("g_id")) ? game.s("ug_dan") : dan;
        }
        return team.pick("tt_createtime", "tt_time", "tt_stars", "g_name", "tt_name", "tt_piecewise", "tt_content",
                "tt_totalprice", "tt_hmoney", "g_area", "s_type", "g_id", "tt_unit", "tt_quantity", "s_id")
                .with("tt_id", team.i("tt_id")).with("u_id", team.i("u_id")).with("tt_number", team.s("tt_number"))
                .with("tt_residue", state.residue(team)).with("tt_tzone", team.i("tt_tzone"))
                .with("tt_data", state.dayLabel(start)).with("tt_startdatetime", State.time(start))
                .with("g_dan", dan).with("price", team.s("tt_hmoney")).with("hour", team.i("tt_quantity"))
                .with("totalPrices", team.s("tt_totalprice")).with("sc_flag", booked ? 1 : 0)
                .with("tt_flag", state.teamOpen(team) ? 0 : 1).with("tt_settlement", "").with("tt_sms", "")
                .with("tt_smstime", "");
    }
}
