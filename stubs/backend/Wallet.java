// Stands in for the app's backend server: wallet calls (balance and monthly records, third-party charges, withdraw, gifts).
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class Wallet extends Domain {

    private static final String[] SUBJECTS = {"账户充值", "预约支付", "礼物", "邀约支付"};

    /** 钱包 {u_id, years, month, page, pageSize}：余额、当月收支、今天的支出（主播为收入）和当月流水 */
    public Object getIncomeSpending(Request r) {
        Rec user = state.actor(r, "u_id");
        Calendar at = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        double income = 0;
        double spending = 0;
        double day = 0;
        boolean host = user.i("u_host") == 1;
        List<Rec> month = new ArrayList<>();
        for (Rec record : state.table("records").where("u_id", user.i("u_id"))) {
            at.setTimeInMillis((long) record.d("at"));
            boolean in = "0".equals(record.s("is_flag"));
            if (at.get(Calendar.YEAR) == r.num("years") && at.get(Calendar.MONTH) + 1 == r.num("month")) {
                month.add(0, record.pick("is_amount", "is_createtime", "is_flag", "is_tiitle", "is_type"));
                income += in ? record.d("is_amount") : 0;
                spending += in ? 0 : record.d("is_amount");
            }
            if (at.get(Calendar.YEAR) == today.get(Calendar.YEAR) && at.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                    && in == host) {
                day += record.d("is_amount");
            }
        }
        return ok(new Rec().with("u_balance", State.money(user.d("u_balance"))).with("u_host", user.i("u_host"))
                .with("income", State.money(income)).with("spending", State.money(spending))
                .with("dayAmount", State.money(day)).with("record", r.page(month)));
    }

    /**
     * 第三方支付下单（字段同 RequestParams.signedPaymentParams；type 0 充值、1 预约、2 礼物、3 邀约），
     * 回答给支付 SDK 的 charge 对象；付款成功要由测试调用 BackendServer.payCharge
     */
    public Object createRecord(Request r) {
        Rec user = state.actor(r, "u_id");
        double amount = r.money("amount");
        if (amount <= 0) {
            throw fail(400, "金额不正确");
        }
        int type = r.num("type");
        if (type == 1) {
            other(Orders.class).unpaidBooking(user, r.str("sc_id"));
        } else if (type == 3) {
            other(Orders.class).unpaidInvite(user, r.str("sc_id"));
        } else if (type == 2 && state.user(r.str("a_id")) == null) {
            throw fail(404, "用户不存在");
        }
        Rec charge = new Rec().with("u_id", user.i("u_id")).with("type", type).with("amount", State.money(amount))
                .with("channel", r.str("channel")).with("a_id", r.str("a_id")).with("sc_id", r.str("sc_id"))
                .with("gift", r.str("gift")).with("c_id", r.str("c_id")).with("paid", 0);
        state.table("charges").add(charge);
        return ok(new Rec().with("id", "ch_" + charge.s("id")).with("object", "charge").with("livemode", false)
                .with("paid", false).with("channel", r.str("channel")).with("amount", Math.round(amount * 100))
                .with("currency", "cny").with("order_no", "P" + charge.s("id"))
                .with("subject", SUBJECTS[Math.max(0, Math.min(3, type))]).with("body", r.str("tt_name"))
                .with("created", state.now() / 1000));
    }

    /** 第三方付款成功后的入账 */
    void completeCharge(String chargeId) {
        Rec charge = state.table("charges").get(chargeId.replace("ch_", ""));
        if (charge == null || charge.is("paid")) {
            return;
        }
        charge.put("paid", 1);
        Rec user = state.user(charge.i("u_id"));
        double amount = charge.d("amount");
        Orders orders = other(Orders.class);
        switch (charge.i("type")) {
            case 1:
                state.useCoupon(user, charge.s("c_id"));
                orders.bookingPaid(state.table("bookings").get(charge.s("sc_id")), amount);
                break;
            case 2:
                state.earn(state.user(charge.s("a_id")), amount, 2, "收到礼物");
                break;
            case 3:
                state.useCoupon(user, charge.s("c_id"));
                orders.invitePaid(state.table("invites").get(charge.s("sc_id")), amount);
                break;
            default:
                state.earn(user, amount, 0, "充值");
        }
    }

    /** 提现 {u_id, amount, u_phone, u_pwd}（RequestParams.withdrawParams）：核对登录密码，从余额扣除 */
    public Object payWechat(Request r) {
        Rec user = state.actor(r, "u_id");
        if (!user.s("u_pwd").equals(r.str("u_pwd"))) {
            throw fail(203, "密码错误");
        }
        if (r.money("amount") <= 0) {
            throw fail(400, "金额不正确");
        }
        state.pay(user, r.money("amount"), 1, "提现");
        return ok();
    }

    /** 用余额送礼 {u_id, money, to, type} */
    public Object giveGift(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec anchor = state.user(r.str("to"));
        if (anchor == null || anchor == user) {
            throw fail(404, "用户不存在");
        }
        state.pay(user, r.money("money"), 2, "送出礼物");
        state.earn(anchor, r.money("money"), 2, "收到礼物");
        return ok(Collections.singletonList(State.money(user.d("u_balance"))));
    }
}
