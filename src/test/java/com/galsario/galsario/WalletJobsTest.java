/*
 * Drives the wallet screens from the Mine tab: the balance and monthly records, switching months,
 * recharging through the confirm-pay page and the one-yuan minimum, anchor withdrawal and its
 * refusals, and the coupon page. The helpers at the end chain together. openMine opens
 * MainActivity on the Mine tab, mine reaches that tab's fragment, openWallet clicks its money row
 * and waits until the month expense is filled, and openRecharge and openWithdraw continue from the
 * wallet. Backend state is seeded and read directly, always inside a block synchronized on the
 * state object.
 */
package com.galsario.galsario;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.activity.ConfirmPayActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.MyCouponActivity;
import com.galsario.galsario.activity.MyWalletActivity;
import com.galsario.galsario.activity.RechargeActivity;
import com.galsario.galsario.activity.WithDrawActivity;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.view.NumberPickerView;
import com.galsario.galsario.view.dialog.PayStatusDialog;
import com.galsario.galsario.view.dialog.WithdrawDialog;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import backend.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * F. 钱包和优惠券：从"我的"页进入钱包（收支、按月查看、充值、提现）和我的优惠券。
 */
public class WalletJobsTest extends AppTestBase {

    /**
     * Every test uses this one phone number; openWithdraw reuses the account if it already exists.
     */
    private static final String PHONE = "13900001111";

    /** 钱包显示余额和当月收支流水，选别的月份后显示那个月的 */
    @Test
    public void walletShowsBalanceAndMonthlyRecords() {
        int uid = signIn(PHONE, "小王");
        // Earning 50 and paying 20 this month must show a balance of 30.00 and an expense of
        // 20.00, so the assertions expect a fresh account to start at zero.
        synchronized (backend().state()) {
            Rec user = backend().state().user(uid);
            backend().state().earn(user, 50, 2, "收到礼物");
            backend().state().pay(user, 20, 2, "送出礼物");
        }
        MyWalletActivity wallet = openWallet();
        List<String> texts = visibleTexts(wallet.getWindow().getDecorView());
        // The visible texts are passed as the assertion message, so a failure prints everything on
        // screen.
        assertTrue(texts.toString(), texts.contains("30.00"));
        assertTrue(texts.toString(), texts.contains("支出20.00"));
        assertTrue(texts.toString(), texts.contains("收到礼物") && texts.contains("+50.00"));
        assertTrue(texts.toString(), texts.contains("送出礼物") && texts.contains("-20.00"));

        // 选上一个月（一月时选十二月）：那个月没有流水
        wallet.findViewById(R.id.ll_wallet_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, and so are the picker values: in March MONTH is 2, the
        // picker is set to 1 and the heading must read 2月; in January MONTH is 0, the picker wraps
        // to 11 and the heading reads 12月.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        ((NumberPickerView) picker.findViewById(R.id.number_picker)).setValue(month == 0 ? 11 : month - 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        // The chosen month has no records, so its expense reads 支出0.00; the wait is needed because
        // the records reload after the confirm click.
        waitUntil(() -> visibleTexts(wallet.getWindow().getDecorView()).contains("支出0.00"));
        texts = visibleTexts(wallet.getWindow().getDecorView());
        assertEquals((month == 0 ? 12 : month) + "月", ((TextView) wallet.findViewById(R.id.tv_wallet_month)).getText().toString());
        assertFalse(texts.toString(), texts.contains("送出礼物"));
    }

    /** 充值 100 元，经确认支付页用 Ping++ 付款成功后余额增加 */
    @Test
    public void rechargeRaisesBalance() {
        int uid = signIn(PHONE, "小王");
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("100");
        recharge.findViewById(R.id.tv_right_now_pay).performClick();
        ConfirmPayActivity pay = follow(recharge, ConfirmPayActivity.class);
        assertEquals("¥100.00", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());

        // The payment result is set before the pay click, so the payment that click starts reports
        // success.
        Pingpp.setNextResult("success");
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_dialog).performClick();
        // Closing the status dialog finishes both the confirm page and the recharge page.
        assertTrue(pay.isFinishing() && recharge.isFinishing());
        // 支付服务通知后台付款成功
        String chargeId;
        synchronized (backend().state()) {
            // The user's last charge row is the one just created, and its id with a "ch_" prefix
            // is the charge id passed to payCharge.
            List<Rec> charges = backend().state().table("charges").where("u_id", uid);
            chargeId = "ch_" + charges.get(charges.size() - 1).s("id");
        }
        // The balance is asserted only after payCharge, which plays the payment service's notice
        // to the backend, not straight after the client's success dialog.
        backend().payCharge(chargeId);
        synchronized (backend().state()) {
            assertEquals(100, backend().state().user(uid).d("u_balance"), 0.001);
        }

        // A fresh wallet page is opened so the new balance is read back from the backend.
        MyWalletActivity wallet = openWallet();
        assertTrue(visibleTexts(wallet.getWindow().getDecorView()).contains("100.00"));
    }

    /** 充值金额不能少于 1 元，不进入支付 */
    @Test
    public void rechargeBelowOneIsRefused() {
        signIn(PHONE, "小王");
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("0.5");
        recharge.findViewById(R.id.tv_right_now_pay).performClick();
        assertEquals("充值金额不能少于1元~", lastToast());
        // A null next started activity shows the page stopped at the toast and never opened the
        // confirm-pay page.
        assertNull(Shadows.shadowOf(recharge).getNextStartedActivity());
    }

    /** 主播提现：输入金额和登录密码，余额减少 */
    @Test
    public void anchorWithdraws() {
        // The 30 withdrawn below is taken from this 80, leaving the 50 checked at the end.
        WithDrawActivity withDraw = openWithdraw(80);
        ((EditText) withDraw.findViewById(R.id.et_with_draw_money)).setText("30");
        withDraw.findViewById(R.id.tv_with_draw_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_login_psw)).setText(PASSWORD);
        dialog.findViewById(R.id.tv_with_draw_determine).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(done.getWindow().getDecorView()).contains("提现申请成功"));
        done.findViewById(R.id.tv_close_dialog).performClick();
        assertTrue(withDraw.isFinishing());
        synchronized (backend().state()) {
            assertEquals(50, backend().state().userByPhone(PHONE).d("u_balance"), 0.001);
        }
    }

    /** 提现超过余额不提交；登录密码错误时显示服务端的提示，余额不变 */
    @Test
    public void withdrawOverBalanceOrWrongPasswordIsRefused() {
        WithDrawActivity withDraw = openWithdraw(80);
        EditText amount = withDraw.findViewById(R.id.et_with_draw_money);
        amount.setText("100");
        withDraw.findViewById(R.id.tv_with_draw_submit).performClick();
        assertEquals("提现金额不能超过余额", lastToast());
        // 100 exceeds the balance of 80, so the submit click only shows the toast and no
        // WithdrawDialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);

        amount.setText("30");
        withDraw.findViewById(R.id.tv_with_draw_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_login_psw)).setText("wrong1");
        dialog.findViewById(R.id.tv_with_draw_determine).performClick();
        // The toast text comes from the backend's answer; the page stays open and the balance
        // stays at 80.
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertFalse(withDraw.isFinishing());
        synchronized (backend().state()) {
            assertEquals(80, backend().state().userByPhone(PHONE).d("u_balance"), 0.001);
        }
    }

    /**
     * 我的优惠券。CouponListPresenter 读的键被隐去（getInt("")），成功永远不会报告：
     * 页面只得到失败回调，显示空列表和空提示，"使用"无从点起。
     */
    @Test
    public void myCouponsScreenGetsNoList() {
        int uid = signIn(PHONE, "小王");
        synchronized (backend().state()) {
            // A coupon is granted directly in backend state so the user has one to list; the
            // checks below show the page still does not display it.
            backend().state().grantCoupon(backend().state().user(uid), "share");
        }
        MainActivity main = openMine();
        mine(main).getView().findViewById(R.id.rl_coupon).performClick();
        MyCouponActivity coupons = follow(main, MyCouponActivity.class);
        // 失败回调带着隐去的空提示
        waitUntil(() -> "".equals(lastToast()));
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        assertEquals(View.GONE, coupons.findViewById(R.id.tv_null_desc).getVisibility());
        assertFalse(visibleTexts(list).contains("5.00"));
    }

    // ---------- 共用步骤 ----------

    private static MainActivity openMine() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> true);
        return main;
    }

    private static Fragment mine(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // instantiateItem on the pager's own adapter is used to reach the fragment at position 3,
        // the Mine tab, whose view holds the coupon and money rows the tests click.
        return (Fragment) pager.getAdapter().instantiateItem(pager, 3);
    }

    private static MyWalletActivity openWallet() {
        MainActivity main = openMine();
        mine(main).getView().findViewById(R.id.ll_money).performClick();
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        // The wallet's data has arrived once the month expense text is non-empty; every caller
        // reads the wallet only after this.
        waitUntil(() -> ((TextView) wallet.findViewById(R.id.tv_wallet_month_expense)).getText().length() > 0);
        return wallet;
    }

    private static RechargeActivity openRecharge() {
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_wallet_recharge).performClick();
        return follow(wallet, RechargeActivity.class);
    }

    /** 有余额的主播从钱包进入提现页 */
    private static WithDrawActivity openWithdraw(double balance) {
        int uid;
        synchronized (backend().state()) {
            // A missing account is created in backend state with the encrypted PASSWORD, so this
            // works whether or not an earlier step already signed in with this phone.
            if (backend().state().userByPhone(PHONE) == null) {
                backend().state().newUser("小王", PHONE, EncryptUtil.encrypt(PASSWORD), 1, "", "");
            }
            uid = backend().state().userByPhone(PHONE).i("u_id");
        }
        // Anchor approval and balance are set before signIn, so the login answer, which carries
        // u_host and u_balance, already reflects them.
        backend().approveAnchor(uid);
        backend().setBalance(uid, balance);
        signIn(PHONE, "小王");
        MyWalletActivity wallet = openWallet();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.tv_with_draw).getVisibility());
        wallet.findViewById(R.id.tv_with_draw).performClick();
        return follow(wallet, WithDrawActivity.class);
    }
}
