// Stands in for the app's backend server: order calls (an anchor's slots, booking, invites, balance payments, coupons, order lists and details, reviews, unrated reminder, problem reports).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Orders extends Domain {

    /** 约Ta玩页：路径 主播id/当前用户id；{usr 主播, trem 未开始的时段, service 附加服务（语音 4、直播 5）} */
    public Object getTeamMember(Request r) {
        Rec anchor = state.user(r.seg(0));
        if (anchor == null || anchor.i("u_host") != 1) {
            return envelope(201, "主播不存在", null);
        }
        Rec viewer = state.user(r.seg(1));
        People people = other(People.class);
        Rec usr = anchor.pick("u_id", "u_name", "u_signature", "u_phone", "u_bstatus")
                .with("u_url", state.url(anchor.s("u_url"))).with("u_host", anchor.s("u_host"))
                .with("u_sex", anchor.s("u_sex")).with("u_moods", String.valueOf(people.fans(anchor)))
                .with("u_nNumber", String.valueOf(people.fans(anchor))).with("u_aNumber", String.valueOf(people.following(anchor)))
                .with("u_dNumber", String.valueOf(people.dynamicCount(anchor, "0")))
                .with("d_tNumber", String.valueOf(people.dynamicCount(anchor, "2")))
                .with("u_team", people.hasOpenTeam(anchor) ? "1" : "0")
                .with("fo", viewer != null && people.follow(viewer.i("u_id"), anchor.i("u_id")) != null ? "1" : "0");
        List<Rec> slots = new ArrayList<>();
        Anchor anchors = other(Anchor.class);
        for (Rec team : anchors.sortedTeams(anchor)) {
            if (state.teamStart(team) > state.now()) {
                slots.add(anchors.slot(team, viewer));
            }
        }
        List<Rec> extras = new ArrayList<>();
        for (Rec service : anchors.services(anchor)) {
            if ("4".equals(service.s("s_type")) || "5".equals(service.s("s_type"))) {
                extras.add(service);
            }
        }
        return ok(new Rec().with("usr", usr).with("trem", slots).with("service", extras));
    }

    /** 预约一个时段 {u_id, tt_id, a_id, sc_content, s_language, s_live}，付款后才占座；回答 {sc_id, u_id, tt_id, a_id} */
    public Object createSubscription(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec team = state.table("teams").get(r.str("tt_id"));
        if (team == null || (r.has("a_id") && team.i("u_id") != r.num("a_id"))) {
            throw fail(404, "时段不存在");
        }
        if (!state.teamOpen(team)) {
            throw fail(207, "该时段已约满或已过期");
        }
        Rec booking = null;
        for (Rec b : state.table("bookings").where("tt_id", team.i("tt_id"))) {
            if (b.i("u_id") == user.i("u_id")) {
                if (b.is("paid")) {
                    throw fail(208, "已预约过该时段");
                }
                booking = b;
            }
        }
        if (booking == null) {
            booking = state.table("bookings").add(new Rec().with("u_id", user.i("u_id")).with("tt_id", team.i("tt_id"))
                    .with("a_id", team.i("u_id")).with("paid", 0).with("done", 0).with("isDiscuss", "0"));
            booking.put("sc_number", orderNumber("S", booking.i("sc_id")));
        }
        booking.put("sc_content", r.str("sc_content"));
        booking.put("s_language", r.num("s_language"));
        booking.put("s_live", r.num("s_live"));
        // 订单列表按下单日期分组，日期为 yyyy-MM-dd
        booking.put("sc_time", date(state.now()));
        return ok(new Rec().with("sc_id", booking.i("sc_id")).with("u_id", user.s("u_id"))
                .with("tt_id", team.s("tt_id")).with("a_id", team.s("u_id")));
    }

    /** 余额支付预约 {u_id, amount, a_id, sc_id, tt_id, tt_name, c_id, c_amount} */
    public Object paySubscription(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec booking = unpaidBooking(user, r.str("sc_id"));
        state.useCoupon(user, r.str("c_id"));
        state.pay(user, r.money("amount"), 3, "预约支出");
        bookingPaid(booking, r.money("amount"));
        return ok();
    }

    Rec unpaidBooking(Rec user, String bookingId) {
        Rec booking = state.table("bookings").get(bookingId);
        if (booking == null || booking.i("u_id") != user.i("u_id") || booking.is("paid")) {
            throw fail(210, "订单状态已变更");
        }
        if (!state.teamOpen(state.table("teams").get(booking.i("tt_id")))) {
            throw fail(207, "该时段已约满或已过期");
        }
        return booking;
    }

    /** 预约付款完成（余额或第三方）；用户的第一笔订单送一张券 */
    void bookingPaid(Rec booking, double amount) {
        booking.put("paid", 1);
        booking.put("pay_money", State.money(amount));
        booking.put("pay_time", State.time(state.now()));
        firstOrder(state.user(booking.i("u_id")));
    }

    /** 发出邀约（字段同 RequestParams.groupCreateParams），付款后主播才看得到；回答 {id} */
    public Object createInvite(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec anchor = state.user(r.str("a_id"));
        if (anchor == null || anchor.i("u_host") != 1 || anchor == user) {
            throw fail(404, "主播不存在");
        }
        Rec invite = new Rec();
        for (String key : new String[]{"g_id", "g_name", "g_area", "i_content", "i_hmoney", "i_unit", "i_beginTime",
                "i_num", "i_amount", "s_type", "tt_piecewise", "s_id", "s_date", "s_language", "s_live"}) {
            invite.put(key, r.str(key));
        }
        // app 发来的是「今天」「明天」，存为 yyyy-MM-dd（订单列表按它分组）
        invite.put("i_date", date(State.day("明天".equals(r.str("i_date")) ? 1 : 0)));
        invite.with("u_id", user.i("u_id")).with("a_id", anchor.i("u_id")).with("paid", 0).with("i_state", "0")
                .with("isDiscuss", "0").with("i_createtime", State.time(state.now()));
        state.table("invites").add(invite);
        invite.put("i_number", orderNumber("I", invite.i("i_id")));
        return ok(new Rec().with("id", invite.s("i_id")));
    }

    /** 余额支付邀约 {u_id, amount, a_id, i_id, c_id, c_amount, ...} */
    public Object payInvite(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec invite = unpaidInvite(user, r.str("i_id"));
        state.useCoupon(user, r.str("c_id"));
        state.pay(user, r.money("amount"), 4, "邀约支出");
        invitePaid(invite, r.money("amount"));
        return ok();
    }

    Rec unpaidInvite(Rec user, String inviteId) {
        Rec invite = state.table("invites").get(inviteId);
        if (invite == null || invite.i("u_id") != user.i("u_id") || invite.is("paid")) {
            throw fail(210, "订单状态已变更");
        }
        return invite;
    }

    void invitePaid(Rec invite, double amount) {
        invite.put("paid", 1);
        invite.put("sc_amount", State.money(amount));
        firstOrder(state.user(invite.i("u_id")));
    }

    private void firstOrder(Rec user) {
        if (!"1".equals(user.s("u_first"))) {
            user.put("u_first", "1");
            state.grantCoupon(user, "first_order");
        }
    }

    /** 我的预约订单 {u_id, page, pageSize}（RoomItem），新的在前 */
    public Object getSubscriptions(Request r) {
        Rec user = state.actor(r, "u_id");
        List<Rec> out = new ArrayList<>();
        for (Rec booking : paid(state.table("bookings").where("u_id", user.i("u_id")))) {
            out.add(bookingView(booking));
        }
        return ok(r.page(out));
    }

    /** 邀约订单 {u_id, flag, page, pageSize}：flag 0 我发出的，1 发给我（主播）的（OrderItem） */
    public Object getInvites(Request r) {
        Rec user = state.actor(r, "u_id");
        boolean toMe = r.num("flag") == 1;
        List<Rec> out = new ArrayList<>();
        for (Rec invite : paid(state.table("invites").where(toMe ? "a_id" : "u_id", user.i("u_id")))) {
            Rec other = state.user(invite.i(toMe ? "u_id" : "a_id"));
            out.add(invite.pick("s_live", "s_type", "s_language", "s_date", "i_id", "i_date", "i_beginTime", "i_state",
                    "i_hmoney", "i_num", "i_unit", "i_amount", "isDiscuss", "a_id", "tt_piecewise", "sc_amount")
                    .with("uid", other.s("u_id")).with("u_name", other.s("u_name")).with("u_url", state.url(other.s("u_url"))));
        }
        return ok(r.page(out));
    }

    /** 预约订单详情 {u_id, sc_id}：{sub 订单, usr 同一时段的其他玩家} */
    public Object getSubscriptionOrders(Request r) {
        Rec booking = state.table("bookings").get(r.str("sc_id"));
        if (booking == null || !booking.is("paid")) {
            throw fail(404, "订单不存在");
        }
        List<Rec> players = new ArrayList<>();
        for (Rec other : state.paidBookings(state.table("teams").get(booking.i("tt_id")))) {
            Rec player = state.user(other.i("u_id"));
            players.add(player.pick("u_id", "u_name", "u_sex").with("u_url", state.url(player.s("u_url")))
                    .with("sc_content", other.s("sc_content")).with("s_live", other.s("s_live"))
                    .with("s_language", other.s("s_language")));
        }
        return ok(new Rec().with("sub", bookingView(booking)).with("usr", players));
    }

    /** 确认预约完成 {u_id, sc_id}：订单完成，主播收到这笔钱 */
    public Object modifySubscription(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec booking = state.table("bookings").get(r.str("sc_id"));
        if (booking == null || booking.i("u_id") != user.i("u_id") || !booking.is("paid") || booking.is("done")) {
            throw fail(210, "订单状态已变更");
        }
        booking.put("done", 1);
        state.earn(state.user(booking.i("a_id")), booking.d("pay_money"), 3, "开车收入");
        return ok();
    }

    /** 邀约详情：路径 邀约id/当前用户id；用户信息是对方的（OrderRecord） */
    public Object getInviteOfUser(Request r) {
        Rec invite = state.table("invites").get(r.seg(0));
        if (invite == null) {
            throw fail(404, "订单不存在");
        }
        Rec other = state.user(invite.i(invite.i("u_id") == r.segNum(1) ? "a_id" : "u_id"));
        return ok(invite.pick("i_id", "i_date", "i_beginTime", "i_amount", "i_state", "i_hmoney", "i_unit", "i_num",
                "i_reason", "isDiscuss", "tt_piecewise", "i_content", "sc_amount", "i_rtype", "i_createtime", "i_number",
                "s_live", "s_type", "s_language", "s_date", "a_id", "g_id", "g_name", "g_area")
                .with("u_id", other.s("u_id")).with("u_name", other.s("u_name")).with("u_url", state.url(other.s("u_url")))
                .with("u_sex", other.s("u_sex")).with("u_signature", other.s("u_signature")));
    }

    /**
     * 邀约状态 {i_state, i_rtype, i_reason}，路径是邀约 id：0 待接单 → 3 接单 / 2 拒绝（退款给用户）；
     * 3 → 4 完成（主播收到这笔钱）
     */
    public Object updateInvite(Request r) {
        Rec invite = state.table("invites").get(r.seg(0));
        if (invite == null || !invite.is("paid")) {
            throw fail(404, "订单不存在");
        }
        String from = invite.s("i_state");
        String to = r.str("i_state");
        if ("0".equals(from) && "3".equals(to)) {
            invite.put("i_state", "3");
        } else if ("0".equals(from) && "2".equals(to)) {
            invite.put("i_state", "2");
            invite.put("i_rtype", r.str("i_rtype"));
            invite.put("i_reason", r.str("i_reason"));
            state.earn(state.user(invite.i("u_id")), invite.d("sc_amount"), 4, "邀约退款");
        } else if ("3".equals(from) && "4".equals(to)) {
            invite.put("i_state", "4");
            state.earn(state.user(invite.i("a_id")), invite.d("sc_amount"), 4, "邀约收入");
        } else {
            throw fail(210, "订单状态已变更");
        }
        return ok();
    }

    /** 新到手还没提示过的优惠券（CouponTemplate），取一次后不再返回 */
    public Object getPersonalCoupons(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        List<Rec> out = new ArrayList<>();
        for (Rec coupon : state.table("coupons").where("u_id", user.i("u_id"))) {
            if (!coupon.is("shown")) {
                coupon.put("shown", 1);
                out.add(coupon.pick("c_id", "c_amount", "c_type", "c_conditions", "c_validtime"));
            }
        }
        return ok(out);
    }

    /** 我的优惠券（Coupon），可用的在前；用户 id 在 u_id 或 u_phone（loginParams）里 */
    public Object getCoupons(Request r) {
        Rec user = state.actor(r, "u_id");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(state.now()));
        List<Rec> usable = new ArrayList<>();
        List<Rec> used = new ArrayList<>();
        for (Rec coupon : state.table("coupons").where("u_id", user.i("u_id"))) {
            boolean ok = "0".equals(coupon.s("c_status")) && coupon.s("c_validtime").compareTo(today) >= 0;
            (ok ? usable : used).add(coupon.pick("c_id", "c_amount", "c_type", "c_conditions", "c_validtime")
                    .with("c_status", ok ? "0" : "1"));
        }
        usable.addAll(used);
        return ok(usable);
    }

    /** 是否领过券：{u_first 下过单, u_Sfirst 领过分享券}，路径是用户 id */
    public Object getCoupon(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        return ok(new Rec().with("u_first", user.s("u_first")).with("u_Sfirst", user.s("u_Sfirst")));
    }

    /** 领首次分享券 {u_id, 券类型}，回答新券（ClaimedCoupon） */
    public Object claimCoupon(Request r) {
        Rec user = state.actor(r, "u_id");
        if ("1".equals(user.s("u_Sfirst"))) {
            throw fail(209, "已领取过");
        }
        user.put("u_Sfirst", "1");
        Rec coupon = state.grantCoupon(user, "share");
        return ok(Collections.singletonList(coupon.pick("c_createtime", "u_id", "c_type", "c_conditions", "c_amount",
                "c_validtime", "c_id")));
    }

    /**
     * 评价订单 {a_id, u_id, dis_content, dis_star, anonymity, u_name, u_url, obj_id, obj_flag 0 预约 1 邀约}；
     * 预约订单的 obj_id 是车队时段 tt_id（app 的两处评价都这样传），即该用户在这个时段的预约
     */
    public Object createDiscussion(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec order = null;
        if (r.num("obj_flag") == 1) {
            order = state.table("invites").get(r.str("obj_id"));
        } else {
            for (Rec booking : state.table("bookings").where("tt_id", r.num("obj_id"))) {
                order = booking.i("u_id") == user.i("u_id") && booking.is("paid") ? booking : order;
            }
        }
        if (order == null || order.i("u_id") != user.i("u_id") || !finished(order)) {
            throw fail(210, "订单未完成");
        }
        if ("1".equals(order.s("isDiscuss"))) {
            throw fail(209, "已评价过");
        }
        order.put("isDiscuss", "1");
        state.table("reviews").add(new Rec().with("u_id", user.i("u_id")).with("a_id", order.i("a_id"))
                .with("dis_star", r.str("dis_star")).with("dis_content", r.str("dis_content"))
                .with("dis_createtime", State.time(state.now())).with("anonymity", r.str("anonymity"))
                .with("u_name", user.s("u_name")).with("u_url", user.s("u_url")).with("obj_id", r.str("obj_id"))
                .with("obj_flag", r.str("obj_flag")));
        return ok();
    }

    /** 待评价订单数 {number}：没有或已设为不再提醒时 201 */
    public Object getDiscussion(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        int count = 0;
        List<Rec> orders = new ArrayList<>(state.table("bookings").where("u_id", user.i("u_id")));
        orders.addAll(state.table("invites").where("u_id", user.i("u_id")));
        for (Rec order : orders) {
            count += finished(order) && !"1".equals(order.s("isDiscuss")) ? 1 : 0;
        }
        if (count == 0 || !user.is("remind")) {
            return envelope(201, "没有待评价的订单", null);
        }
        return ok(new Rec().with("number", String.valueOf(count)));
    }

    /** 不再提醒评价，路径是用户 id */
    public Object deleteDiscussion(Request r) {
        Rec user = state.user(r.seg(0));
        if (user == null) {
            throw fail(401, "登录已失效，请重新登录");
        }
        user.put("remind", 0);
        return ok();
    }

    /** 意见反馈与订单问题 {fb_type, fb_content, fb_c_way, fb_img, fb_number, u_id} */
    public Object submitFeedback(Request r) {
        Rec user = state.actor(r, "u_id");
        if (!r.has("fb_content")) {
            throw fail(400, "请填写内容");
        }
        Rec feedback = new Rec().with("u_id", user.i("u_id")).with("at", State.time(state.now()));
        for (String key : new String[]{"fb_type", "fb_content", "fb_c_way", "fb_img", "fb_number"}) {
            feedback.put(key, r.str(key));
        }
        state.table("feedback").add(feedback);
        return ok();
    }

    // ---------- 视图 ----------

    private boolean finished(Rec order) {
        return order.containsKey("i_state") ? "4".equals(order.s("i_state")) : order.is("done");
    }

    /** 已付款的，新的在前 */
    private static List<Rec> paid(List<Rec> orders) {
        List<Rec> out = new ArrayList<>();
        for (Rec order : orders) {
            if (order.is("paid")) {
                out.add(0, order);
            }
        }
        return out;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static String orderNumber(String prefix, int id) {
        return prefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%05d", id);
    }

    /** 预约订单（RoomItem / OrderInfo）：sc_statues 0 未开始、1 进行中、2 已完成；用户信息是主播的 */
    private Rec bookingView(Rec booking) {
        Rec team = state.table("teams").get(booking.i("tt_id"));
        Rec anchor = state.user(booking.i("a_id"));
        long start = state.teamStart(team);
        int status = booking.is("done") ? 2 : start <= state.now() ? 1 : 0;
        return team.pick("tt_id", "tt_content", "tt_name", "tt_time", "tt_unit", "tt_hmoney", "tt_piecewise",
                "tt_quantity", "tt_stars", "g_id", "g_name", "g_area", "s_type", "tt_totalprice")
                .with("tt_data", state.dayLabel(start)).with("tt_startdatetime", State.time(start))
                .with("tt_enddatetime", State.time(start + 2 * 3600000L)).with("price", team.s("tt_hmoney"))
                .with("hour", team.i("tt_quantity")).with("totalPrices", team.s("tt_totalprice"))
                .with("u_id", anchor.i("u_id")).with("a_id", anchor.i("u_id")).with("u_name", anchor.s("u_name"))
                .with("u_url", state.url(anchor.s("u_url"))).with("u_sex", anchor.s("u_sex"))
                .with("u_hmoney", team.s("tt_hmoney")).with("sc_id", booking.i("sc_id")).with("sc_time", booking.s("sc_time"))
                .with("sc_flag", 1).with("sc_statues", status).with("sc_content", booking.s("sc_content"))
                .with("sc_number", booking.s("sc_number")).with("s_live", booking.s("s_live"))
                .with("s_language", booking.s("s_language")).with("pay_money", booking.s("pay_money"))
                .with("pay_time", booking.s("pay_time")).with("isDiscuss", booking.s("isDiscuss"));
    }
}
