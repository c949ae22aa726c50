// Stands in for the app's backend server: home and people calls (banners, splash ad, ranking, game zones, users in a zone, personal page, follows, user search, an anchor's reviews).
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class People extends Domain {

    /** 启动页广告（AdInfo），来自种子；没有广告时回答 201 */
    public Object getBannerList(Request r) {
        if (!state.seed.has("ad")) {
            return envelope(201, "暂无广告", null);
        }
        Rec ad = state.rec(state.seed.getAsJsonObject("ad"));
        ad.put("b_url", state.url(ad.s("b_url")));
        return ok(ad);
    }

    /** 首页轮播（JumpTarget 列表），来自种子；活动页 b_jumpUrl 是本服务上的页面 */
    public Object getBanners(Request r) {
        List<Rec> out = new ArrayList<>();
        for (Rec banner : state.recs("banners")) {
            out.add(banner.with("b_url", state.url(banner.s("b_url"))).with("b_jumpUrl", state.url(banner.s("b_jumpUrl")))
                    .with("to_id", banner.s("to_id")));
        }
        return ok(out);
    }

    /** 热门主播排行 {page, pageSize}：按粉丝数从多到少 */
    public Object getRankings(Request r) {
        List<Rec> anchors = new ArrayList<>();
        for (Rec user : state.table("users").where("u_host", 1)) {
            anchors.add(user);
        }
        return list(r.page(ranked(anchors)));
    }

    /** 游戏专区（GiftItem），g_number 是该游戏在线的人数 */
    public Object getServiceAreas(Request r) {
        List<Rec> out = new ArrayList<>();
        for (Rec zone : state.recs("zones")) {
            int online = 0;
            for (Rec game : state.table("games").where("g_id", zone.i("g_id"))) {
                Rec user = state.user(game.i("u_id"));
                online += user != null && user.is("u_oFlag") ? 1 : 0;
            }
            out.add(zone.pick("g_id", "g_flag", "g_createtime").with("g_url", state.url(zone.s("g_url")))
                    .with("g_number", online));
        }
        return list(out);
    }

    /** 专区里的主播 {g_id, u_id, page, pageSize}：有这个游戏名片或服务的主播 */
    public Object getUsers(Request r) {
        List<Rec> anchors = new ArrayList<>();
        for (Rec user : state.table("users").where("u_host", 1)) {
            if (hasGame(user, r.str("g_id"))) {
                anchors.add(user);
            }
        }
        return list(r.page(ranked(anchors)));
    }

    /** 专区里的玩家 {g_id, u_id, page, pageSize}：有这个游戏名片的普通用户，段位取该名片 */
    public Object getAnrUsers(Request r) {
        List<Rec> players = new ArrayList<>();
        for (Rec game : state.table("games").where("g_id", r.str("g_id"))) {
            Rec user = state.user(game.i("u_id"));
            if (user != null && user.i("u_host") != 1 && !players.contains(user)) {
                players.add(user);
            }
        }
        List<Rec> out = ranked(players);
        for (Rec rank : out) {
            for (Rec game : state.table("games").where("u_id", rank.i("u_id"))) {
                if (game.s("g_id").equals(r.str("g_id"))) {
                    rank.put("u_dan", game.s("ug_dan"));
                }
            }
        }
        return list(r.page(out));
    }

    /** 个人主页：路径是被看的用户，{zid 当前用户, page, pageSize}；用户不存在时 201 */
    public Object getUserById(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            return envelope(201, "用户不存在", null);
        }
        int uid = user.i("u_id");
        List<Rec> moments = new ArrayList<>();
        for (Rec dynamic : state.table("dynamics").where("u_id", uid)) {
            if ("0".equals(dynamic.s("d_flag"))) {
                moments.add(0, dynamic);
            }
        }
        List<String> ids = new ArrayList<>();
        List<Rec> archives = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (Rec dynamic : moments) {
            ids.add(dynamic.s("d_id"));
            calendar.setTimeInMillis((long) dynamic.d("at"));
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            Rec archive = archives.isEmpty() ? null : archives.get(archives.size() - 1);
            if (archive == null || !archive.s("st_years").equals(year)) {
                List<String> months = new ArrayList<>(Collections.nCopies(12, "0"));
                archive = new Rec().with("st_years", year).with("st_mdnum", months);
                archives.add(archive);
            }
            @SuppressWarnings("unchecked")
            List<String> months = (List<String>) archive.get("st_mdnum");
            int month = calendar.get(Calendar.MONTH);
            months.set(month, String.valueOf(Request.toInt(months.get(month)) + 1));
        }
        List<Rec> page = new ArrayList<>();
        int from = (r.page() - 1) * r.pageSize();
        for (int i = from; i < Math.min(moments.size(), from + r.pageSize()); i++) {
            page.add(other(Topics.class).moment(moments.get(i), i + 1));
        }
        List<Rec> reviews = reviews(uid);
        Rec data = new Rec().with("user", personal(user, state.user(r.str("zid"))))
                .with("game", other(Account.class).games(user)).with("archives", archives)
                .with("dynamicsId", ids).with("dynamics", page)
                .with("discuss", reviews.subList(0, Math.min(3, reviews.size())))
                .with("disStar", star(reviews)).with("disNumber", String.valueOf(reviews.size()));
        return ok(data);
    }

    /** 用户信息（余额、认证状态等），路径是用户 id */
    public Object getUserProfile(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        return ok(other(Account.class).userInfo(user));
    }

    /** 关注 {uid, toid, flag, u_url}：flag 是当前关注状态，0 时关注、1 时取消；回答新的状态 */
    public Object submitFson(Request r) {
        Rec user = state.actor(r, "uid", "u_id");
        Rec target = state.user(r.str("toid"));
        if (target == null || target == user) {
            throw fail(404, "用户不存在");
        }
        Rec follow = follow(user.i("u_id"), target.i("u_id"));
        if (r.num("flag") == 0 && follow == null) {
            state.table("follows").add(new Rec().with("uid", user.i("u_id")).with("toid", target.i("u_id"))
                    .with("at", State.time(state.now())));
        } else if (r.num("flag") == 1 && follow != null) {
            state.table("follows").remove(follow.i("id"));
        }
        return ok(Collections.singletonList(follow(user.i("u_id"), target.i("u_id")) == null ? "0" : "1"));
    }

    /** 关注和粉丝列表 {u_id 当前用户, flag, u_tid, page, pageSize}：flag 0 我的关注，1 u_tid 的关注，2 u_tid 的粉丝 */
    public Object getFsonList(Request r) {
        int viewer = r.num("u_id");
        int owner = r.num("flag") == 0 ? viewer : r.num("u_tid");
        List<Rec> users = new ArrayList<>();
        List<Rec> follows = state.table("follows").all();
        Collections.reverse(follows);
        for (Rec follow : follows) {
            if (r.num("flag") == 2 ? follow.i("toid") == owner : follow.i("uid") == owner) {
                Rec user = state.user(follow.i(r.num("flag") == 2 ? "uid" : "toid"));
                if (user != null) {
                    users.add(user);
                }
            }
        }
        List<Rec> out = new ArrayList<>();
        for (Rec user : r.page(users)) {
            out.add(user.pick("u_id", "u_host", "u_bstatus", "u_signature", "u_name", "u_sex")
                    .with("u_url", state.url(user.s("u_url"))).with("u_aNumber", String.valueOf(following(user)))
                    .with("u_moods", String.valueOf(fans(user))).with("u_dNumber", String.valueOf(dynamicCount(user, "0")))
                    .with("u_team", hasOpenTeam(user) ? "1" : "0").with("u_oFlag", user.s("u_oFlag"))
                    .with("fo", follow(viewer, user.i("u_id")) == null ? 0 : 1).with("lasttime", user.s("lasttime")));
        }
        return list(out);
    }

    /** 按昵称搜索用户 {content, page, pageSize}（FriendUser） */
    public Object searchUserList(Request r) {
        List<Rec> out = new ArrayList<>();
        String key = r.str("content");
        for (Rec user : state.table("users").all()) {
            if (!key.isEmpty() && user.s("u_name").contains(key)) {
                out.add(user.pick("u_id", "u_name", "u_sex", "u_signature").with("u_url", state.url(user.s("u_url"))));
            }
        }
        return list(r.page(out));
    }

    /** 主播收到的全部评价 {a_id, page, pageSize}：{disInfo, disStar, disNumber}，没有评价时 201 */
    public Object getDiscussions(Request r) {
        List<Rec> reviews = reviews(r.num("a_id"));
        if (reviews.isEmpty()) {
            return envelope(201, "暂无评价", null);
        }
        return ok(new Rec().with("disInfo", r.page(reviews)).with("disStar", star(reviews))
                .with("disNumber", String.valueOf(reviews.size())));
    }

    // ---------- 视图 ----------

    Rec follow(int uid, int toid) {
        for (Rec follow : state.table("follows").where("uid", uid)) {
            if (follow.i("toid") == toid) {
                return follow;
            }
        }
        return null;
    }

    int fans(Rec user) {
        return state.table("follows").where("toid", user.i("u_id")).size();
    }

    int following(Rec user) {
        return state.table("follows").where("uid", user.i("u_id")).size();
    }

    int dynamicCount(Rec user, String flag) {
        int count = 0;
        for (Rec dynamic : state.table("dynamics").where("u_id", user.i("u_id"))) {
            count += flag.equals(dynamic.s("d_flag")) ? 1 : 0;
        }
        return count;
    }

    private boolean hasGame(Rec user, String gameId) {
        for (Rec game : state.table("games").where("u_id", user.i("u_id"))) {
            if (game.s("g_id").equals(gameId)) {
                return true;
            }
        }
        for (Rec service : state.table("services").where("u_id", user.i("u_id"))) {
            if (service.s("g_id").equals(gameId)) {
                return true;
            }
        }
        return false;
    }

    boolean hasOpenTeam(Rec user) {
        for (Rec team : state.table("teams").where("u_id", user.i("u_id"))) {
            if (state.teamOpen(team)) {
                return true;
            }
        }
        return false;
    }

    /** 有当前时段但都约满了 */
    private boolean full(Rec user) {
        boolean any = false;
        for (Rec team : state.table("teams").where("u_id", user.i("u_id"))) {
            if (state.teamStart(team) > state.now()) {
                any = true;
                if (state.residue(team) > 0) {
                    return false;
                }
            }
        }
        return any;
    }

    /** 排行里的一行（RankUser），按粉丝数排序，名次从 1 起 */
    List<Rec> ranked(List<Rec> users) {
        List<Rec> sorted = new ArrayList<>(users);
        Collections.sort(sorted, new Comparator<Rec>() {
            @Override
            public int compare(Rec a, Rec b) {
                int byFans = fans(b) - fans(a);
                return byFans != 0 ? byFans : a.i("u_id") - b.i("u_id");
            }
        });
        List<Rec> out = new ArrayList<>();
        for (Rec user : sorted) {
            String[] types = {"0", "1", "2", "3"};
            boolean[] offered = new boolean[4];
            double price = 0;
            for (Rec service : state.table("services").where("u_id", user.i("u_id"))) {
                for (int t = 0; t < types.length; t++) {
                    if (types[t].equals(service.s("s_type"))) {
                        offered[t] = true;
                        double p = firstPrice(service);
                        price = price == 0 || (p > 0 && p < price) ? p : price;
                    }
                }
            }
            String dan = "";
            for (Rec game : state.table("games").where("u_id", user.i("u_id"))) {
                dan = dan.isEmpty() ? game.s("ug_dan") : dan;
            }
            List<Rec> reviews = reviews(user.i("u_id"));
            out.add(user.pick("u_id", "u_name", "u_sex", "u_signature", "a_achievement")
                    .with("u_url", state.url(user.s("u_url"))).with("u_dan", dan).with("price", State.money(price))
                    .with("powder", offered[0] ? "1" : "0").with("points", offered[1] ? "1" : "0")
                    .with("solo", offered[2] ? "1" : "0").with("king", offered[3] ? "1" : "0")
                    .with("u_oFlag", user.i("u_oFlag")).with("u_moods", fans(user)).with("ranking", out.size() + 1)
                    .with("disStar", star(reviews)).with("u_bstatus", full(user) ? "2" : "0")
                    .with("u_team", hasOpenTeam(user) ? "1" : "0").with("u_income", State.money(income(user, false))));
        }
        return out;
    }

    static double firstPrice(Rec service) {
        Object prices = service.get("s_price");
        if (prices instanceof List && !((List<?>) prices).isEmpty()) {
            try {
                return Double.parseDouble(String.valueOf(((List<?>) prices).get(0)));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** 个人主页的用户信息（PersonalPageUser） */
    private Rec personal(Rec user, Rec viewer) {
        double hourPrice = 0;
        for (Rec service : state.table("services").where("u_id", user.i("u_id"))) {
            if ("0".equals(service.s("s_type"))) {
                hourPrice = firstPrice(service);
            }
        }
        return user.pick("u_id", "u_name", "u_sex", "u_host", "a_achievement", "u_signature")
                .with("u_url", state.url(user.s("u_url"))).with("u_burl", state.url(user.s("u_burl")))
                .with("u_aNumber", following(user)).with("u_moods", fans(user))
                .with("u_dNumber", dynamicCount(user, "0")).with("d_tNumber", String.valueOf(dynamicCount(user, "2")))
                .with("u_bstatus", full(user) ? 2 : 0)
                .with("fo", viewer != null && follow(viewer.i("u_id"), user.i("u_id")) != null ? 1 : 0)
                .with("u_income", State.money(income(user, false))).with("u_mincome", State.money(income(user, true)))
                .with("u_hmoney", (int) hourPrice);
    }

    /** 主播的收入合计（礼物、预约、邀约），month 为 true 时只算本月 */
    double income(Rec user, boolean month) {
        double sum = 0;
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        for (Rec record : state.table("records").where("u_id", user.i("u_id"))) {
            at.setTimeInMillis((long) record.d("at"));
            boolean sameMonth = at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH);
            if ("0".equals(record.s("is_flag")) && !"0".equals(record.s("is_type")) && (!month || sameMonth)) {
                sum += record.d("is_amount");
            }
        }
        return sum;
    }

    /** 主播收到的评价，新的在前（Review） */
    List<Rec> reviews(int anchorId) {
        List<Rec> out = new ArrayList<>();
        for (Rec review : state.table("reviews").where("a_id", anchorId)) {
            out.add(0, review.pick("dis_id", "u_id", "a_id", "dis_star", "dis_content", "dis_createtime", "anonymity",
                    "u_name", "obj_id", "obj_flag").with("u_url", state.url(review.s("u_url"))));
        }
        return out;
    }

    static String star(List<Rec> reviews) {
        double sum = 0;
        for (Rec review : reviews) {
            sum += review.d("dis_star");
        }
        return String.format(Locale.US, "%.1f", reviews.isEmpty() ? 0 : sum / reviews.size());
    }
}
