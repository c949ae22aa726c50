/*
 * Drives the booking, invite, payment and order screens by clicking through real activities, then
 * checks both the rendered text and the rows the backend recorded. Each test first calls signIn
 * and keeps the returned uid for every later lookup. Some tests build their starting state by
 * posting form requests through call instead of through the UI. Moving between screens goes
 * through shared helpers: follow or followWhenStarted pick up the next started activity,
 * returnResult hands a picker's result back to its host, and waitUntil polls until asynchronous
 * work has landed. Backend reads lock on the backend state object, so they are serialized with
 * other code that synchronizes on it.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galsario.galsario.activity.AppointInviteActivity;
import com.galsario.galsario.activity.ConfirmPayActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.OrderDetailActivity;
import com.galsario.galsario.activity.OrderDetailMeetProblemActivity;
import com.galsario.galsario.activity.OrderInviteDetailActivity;
import com.galsario.galsario.activity.OrderListActivity;
import com.galsario.galsario.activity.SelectCouponActivity;
import com.galsario.galsario.activity.SelectServiceTypeActivity;
import com.galsario.galsario.activity.SetInviteGameTimeActivity;
import com.galsario.galsario.activity.SetPriceActivity;
import com.galsario.galsario.fragment.AppointFragment;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.model.OrderItem;
import com.galsario.galsario.model.PayWay;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.view.dialog.CommentOrderDialog;
import com.galsario.galsario.view.dialog.CommentOrderTipDialog;
import com.galsario.galsario.view.dialog.PayStatusDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.pingplusplus.android.Pingpp;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * D 部分：约Ta玩、邀约、付款与订单，每个工作从用户开始它的页面走起；后面是付款所依的规则与分支。
 */
public class OrderJobsTest extends AppTestBase {

    /**
     * Every test signs in with this number and the same display name, then uses the returned uid
     * to find its own booking, invite, charge and review rows.
     */
    private static final String PHONE = "13912340001";

    /** 约Ta玩 — 从热门主播点「预约」，看时段、留言、提交，进入确认支付页 */
    @Test
    public void bookASeat() {
        int uid = signIn(PHONE, "小明");
        AppointInviteActivity appoint = openAppoint();
        // Pager position 0 is the booking page; position 1 is the invite form, which submitInvite
        // fills in.
        AppointFragment page = (AppointFragment) pageOf(appoint, 0);
        View root = page.getView();
        assertTrue(visibleTexts(root).contains("小鹿"));
        ((EditText) root.findViewById(R.id.et_leave)).setText("带我上分");
        ConfirmPayActivity pay = submitBooking(appoint);

        // The pay name joins the team's service type, its start time and its duration, and the
        // price matches the 60.00 that payBooking later pays for the same team.
        assertEquals("带粉车队 21:00开始【2小时】", text(pay, R.id.tv_pay_name));
        assertEquals("¥60.00", text(pay, R.id.tv_pay_price));
        // booking(uid) reads the first bookings row for this user. The text typed into et_leave
        // must have reached the server, and paid stays 0 because reaching the pay page does not
        // pay.
        assertEquals("带我上分", booking(uid).s("sc_content"));
        assertEquals(0, booking(uid).i("paid"));
    }

    /** 发出邀约 — 在邀约页用各选择页填好服务、时间和价格，提交后进入确认支付页 */
    @Test
    public void inviteAnAnchor() {
        int uid = signIn(PHONE, "小明");
        ConfirmPayActivity pay = submitInvite(openAppoint());

        Rec invite = invite(uid);
        // The invite is stored against account 10001, and i_hmoney is the 40 typed on
        // SetPriceActivity. The shown price is compared with the server-computed i_amount, so the
        // total is not hard-coded here.
        assertEquals("10001", invite.s("a_id"));
        assertEquals("40", invite.s("i_hmoney"));
        assertEquals(0, invite.i("paid"));
        assertTrue(text(pay, R.id.tv_pay_name).startsWith("带粉车队 明天"));
        assertEquals("¥" + invite.s("i_amount"), text(pay, R.id.tv_pay_price));
    }

    /** 余额付预约金，付款成功后进入订单列表「我的订单」 */
    @Test
    public void payByBalance() {
        int uid = signIn(PHONE, "小明");
        backend().setBalance(uid, 100);
        ConfirmPayActivity pay = submitBooking(openAppoint());
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付成功"));
        clickInDialog(R.id.tv_close_dialog);
        // The order list is opened by the pay page only after the dialog is closed, so the test
        // waits for that start rather than following right away.
        OrderListActivity orders = followWhenStarted(pay, OrderListActivity.class);

        assertEquals("40.00", user(uid).s("u_balance"));
        assertEquals(1, booking(uid).i("paid"));
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // The list lands on tab 1, the bookings tab, which is where the 21:00 booking row appears.
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> visibleTexts(pageOf(orders, 1).getView()).contains("21:00开始【2小时】"));
    }

    /** 余额付邀约 — 服务端扣款成功，但 app 读回答时用了空字段名，显示支付失败 */
    @Test
    public void payInviteByBalance() {
        int uid = signIn(PHONE, "小明");
        backend().setBalance(uid, 100);
        ConfirmPayActivity pay = submitInvite(openAppoint());
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog);

        assertEquals(1, invite(uid).i("paid"));
        // The balance must fall by exactly the invite's i_amount. Both values are read as doubles,
        // so they are compared with a 0.001 tolerance.
        assertEquals(100 - invite(uid).d("i_amount"), user(uid).d("u_balance"), 0.001);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败"));
    }

    /** 微信支付经 Ping++ 付款成功，支付服务通知服务端后订单已付 */
    @Test
    public void payThroughPingpp() {
        int uid = signIn(PHONE, "小明");
        ConfirmPayActivity pay = submitBooking(openAppoint());
        // 余额为 0，默认选中微信
        Pingpp.setNextResult("success");
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog);
        // The charge row exists before any payment notice arrives, and it records the channel and
        // the 60.00 amount sent by the app.
        Rec charge = backend().state().table("charges").first("u_id", uid);
        assertEquals("wx", charge.s("channel"));
        assertEquals("60.00", charge.s("amount"));
        backend().payCharge("ch_" + charge.s("id"));

        assertEquals(1, booking(uid).i("paid"));
        clickInDialog(R.id.tv_close_dialog);
        followWhenStarted(pay, OrderListActivity.class);
    }

    /** 选优惠券页 — 列表的读取用了空字段名，始终显示不出券；点「不使用优惠券」返回，价格不变 */
    @Test
    public void pickACoupon() {
        int uid = signIn(PHONE, "小明");
        // The granted coupon gives the picker something to list; grantCoupon also returns the row
        // for tests that need its fields.
        grantCoupon(uid);
        AppointInviteActivity appoint = openAppoint();
        View page = pageOf(appoint, 0).getView();
        RecyclerView cells = page.findViewById(R.id.rv_select_coupon);
        // The first cell of rv_select_coupon on the booking page opens SelectCouponActivity.
        cells.getChildAt(0).performClick();
        SelectCouponActivity picker = follow(appoint, SelectCouponActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_select_coupon);
        // 读取失败时提示的是空文字
        waitUntil(() -> "".equals(lastToast()));
        assertEquals(Arrays.asList("选择优惠券", "不使用优惠券"), visibleTexts(picker.getWindow().getDecorView()));
        clickItem(list, 0);
        returnResult(appoint, picker);
        // The total stays at the undiscounted 60.00 because no coupon was applied.
        assertEquals("¥60.00", text(page, R.id.tv_total_money));
    }

    /** 我的 → 我的订单：邀约与预约两个标签各列出已付款的订单 */
    @Test
    public void listMyOrders() {
        int uid = signIn(PHONE, "小明");
        // Both orders are created and paid over HTTP, so the test only exercises the list screens.
        payBooking(uid);
        payInvite(uid, createInvite(uid));
        OrderListActivity orders = openOrders();
        // Tab 0 holds invites, here the 20:00 invite from createInvite. Tab 1 holds bookings,
        // which start at 21:00.
        waitUntil(() -> visibleTexts(pageOf(orders, 0).getView()).contains("20:00开始【2小时】"));
        assertTrue(visibleTexts(pageOf(orders, 0).getView()).contains("待接受"));
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The tab-1 fragment has no view until the pager builds it, so the null check must come
        // before reading its texts.
        waitUntil(() -> pageOf(orders, 1).getView() != null
                && visibleTexts(pageOf(orders, 1).getView()).contains("21:00开始【2小时】"));
        assertTrue(visibleTexts(pageOf(orders, 1).getView()).contains("未开始"));
    }

    /** 预约订单详情 — 确认完成（主播入账，订单列表收到广播刷新），私信主播 */
    @Test
    public void manageABookingOrder() {
        int uid = signIn(PHONE, "小明");
        payBooking(uid);
        OrderListActivity orders = openOrders();
        // The booking message saved by payBooking is shown on the detail page with its label.
        OrderDetailActivity detail = openBookingDetail(orders);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("我的留言：带我上分"));

        detail.findViewById(R.id.tv_confirm_complete).performClick();
        clickInDialog(R.id.tv_confirm);
        waitUntil(() -> booking(uid).i("done") == 1);
        // Confirming completion credits the anchor account 10001 with the full 60.00 paid.
        assertEquals("60.00", user(10001).s("u_balance"));
        waitUntil(() -> visibleTexts(pageOf(orders, 1).getView()).contains("已完成"));

        // Storage and camera permissions are granted before the toolbar button is tapped; the chat
        // activity is then expected with account 10001 as EXTRA_ACCOUNT.
        grantStorage();
        detail.findViewById(R.id.tv_toolbar_right).performClick();
        P2PMessageActivity chat = followWhenStarted(detail, P2PMessageActivity.class);
        assertEquals("10001", chat.getIntent().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    /** 邀约订单详情 — 主播已接单后确认完成，私信主播，「再约一次」回到邀约页 */
    @Test
    public void manageAnInviteOrder() {
        int uid = signIn(PHONE, "小明");
        int inviteId = createInvite(uid);
        payInvite(uid, inviteId);
        // Setting i_state to 3 straight on the server puts the invite in the anchor-accepted state
        // that the detail page reports.
        call("updateInvite/" + inviteId, "i_state", "3");
        OrderListActivity orders = openOrders();
        OrderInviteDetailActivity detail = openInviteDetail(orders);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("主播已接受邀请，请准时上线"));

        detail.findViewById(R.id.tv_confirm_complete).performClick();
        clickInDialog(R.id.tv_confirm);
        // 回答的 code 与空串比较，页面按失败处理：提示空文字，状态不变；重新打开才是已完成
        waitUntil(() -> "".equals(lastToast()));
        // After confirmation the server holds state 4 and has credited 60.00 to account 10001.
        assertEquals("4", invite(uid).s("i_state"));
        assertEquals("60.00", user(10001).s("u_balance"));
        assertEquals("确认完成", text(detail, R.id.tv_confirm_complete));
        detail.onBackPressed();
        // Reopening the detail reloads the invite from the server, which is how the button comes
        // to show the rating action.
        detail = openInviteDetail(orders);
        assertEquals("去评价", text(detail, R.id.tv_confirm_complete));

        grantStorage();
        detail.findViewById(R.id.tv_toolbar_right).performClick();
        P2PMessageActivity chat = followWhenStarted(detail, P2PMessageActivity.class);
        assertEquals("10001", chat.getIntent().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        detail.findViewById(R.id.tv_invite_again).performClick();
        AppointInviteActivity again = follow(detail, AppointInviteActivity.class);
        // Invite-again opens AppointInviteActivity on pager position 1, the invite form.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** 评价已完成的预约 — 打分、点标签写入理由、提交；按钮变为查看评价 */
    @Test
    public void rateAnOrder() {
        int uid = signIn(PHONE, "小明");
        // payBooking returns the booking id, which completeBooking marks done, so the order is
        // ready for rating.
        completeBooking(uid, payBooking(uid));
        OrderDetailActivity detail = openBookingDetail(openOrders());
        TextView button = detail.findViewById(R.id.tv_confirm_complete);
        assertEquals("去评价", button.getText().toString());
        button.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof CommentOrderDialog);
        ((RatingBar) rating.findViewById(R.id.rb_comment_order)).setRating(5f);
        ViewGroup tags = rating.findViewById(R.id.tag_flowlayout);
        // Tapping the first tag fills et_comment_reason. That text is read back so it can be
        // compared with the stored dis_content.
        tags.getChildAt(0).performClick();
        String reason = ((EditText) rating.findViewById(R.id.et_comment_reason)).getText().toString().trim();
        assertTrue(reason.length() > 0);
        rating.findViewById(R.id.tv_submit_comment).performClick();
        // The button text changes only after the server answers, so the test polls for it.
        waitUntil(() -> "查看评价".equals(button.getText().toString()));

        Rec review = backend().state().table("reviews").first("u_id", uid);
        assertEquals("5", review.s("dis_star"));
        assertEquals(reason, review.s("dis_content"));
        assertEquals("10001", review.s("a_id"));
        // isDiscuss of 1 marks the booking as reviewed.
        assertEquals("1", booking(uid).s("isDiscuss"));
    }

    /** 预约订单遇到问题 — 选一张图、写明问题和联系方式，图片经七牛上传后提交 */
    @Test
    public void reportAProblem() throws IOException {
        int uid = signIn(PHONE, "小明");
        payBooking(uid);
        OrderDetailActivity detail = openBookingDetail(openOrders());
        detail.findViewById(R.id.tv_meet_problem).performClick();
        OrderDetailMeetProblemActivity problem = follow(detail, OrderDetailMeetProblemActivity.class);

        grantStorage();
        // An 8 by 8 PNG written into the public pictures directory gives the photo picker exactly
        // one image to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(pictures, "screen.png"));
        RecyclerView images = problem.findViewById(R.id.rv_add_image);
        // The add-image cell appears only after the list is laid out; its imageview opens the
        // picker.
        waitUntil(() -> images.getChildCount() > 0);
        images.getChildAt(0).findViewById(R.id.imageview).performClick();
        BGAPhotoPickerActivity picker = follow(problem, BGAPhotoPickerActivity.class);
        // Child 1 of the picker's root is the image list, whose first item is selected. Clicking
        // child 0 must finish the picker, because returnResult asserts isFinishing.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) pickerRoot.getChildAt(1)).performItemClick(null, 0, 0);
        pickerRoot.getChildAt(0).performClick();
        returnResult(problem, picker);

        ((EditText) problem.findViewById(R.id.et_problem)).setText("主播没有上线");
        ((EditText) problem.findViewById(R.id.et_input_phone_qq)).setText("QQ 12345");
        problem.findViewById(R.id.tv_submit).performClick();
        waitUntil(problem::isFinishing);

        assertEquals("提交成功", lastToast());
        Rec feedback = backend().state().table("feedback").first("u_id", uid);
        assertEquals("主播没有上线", feedback.s("fb_content"));
        // The feedback is tied to the booking by copying its sc_number into fb_number.
        assertEquals(booking(uid).s("sc_number"), feedback.s("fb_number"));
        // fb_img must be a key of the backend's uploads map, which shows the picture was uploaded
        // before the form was sent.
        assertTrue(backend().state().uploads.containsKey(feedback.s("fb_img")));
    }

    /** 有已完成未评价的订单时，打开「我的」提示去评价，点「去评价」进入订单列表 */
    @Test
    public void remindToRate() {
        int uid = signIn(PHONE, "小明");
        completeBooking(uid, payBooking(uid));
        // Opening the mine tab with one completed, unrated booking makes the app show the rating
        // reminder.
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentOrderTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        // The count of 1 comes from the single booking completed above.
        assertEquals("你有1个订单尚未评价", ((TextView) tip.findViewById(R.id.tv_uncomment_order_num)).getText().toString());
        tip.findViewById(R.id.tv_skip_to_comment).performClick();
        follow(main, OrderListActivity.class);
    }

    // ---------- 规则与分支 ----------

    /** 取消 Ping++ 支付：提示取消，订单仍未付款 */
    @Test
    public void cancelledPingppPaymentLeavesOrderUnpaid() {
        int uid = signIn(PHONE, "小明");
        ConfirmPayActivity pay = submitBooking(openAppoint());
        // Unlike payThroughPingpp, no next result is set before tapping pay, and the test expects
        // the cancel toast.
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitUntil(() -> "已取消支付".equals(lastToast()));

        assertEquals(0, booking(uid).i("paid"));
        // A charge row is still created but stays unpaid, and the pay-way section remains visible
        // so payment can be tried again.
        assertEquals(0, backend().state().table("charges").first("u_id", uid).i("paid"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.sv_pay_way).getVisibility());
    }

    /** 余额不足：付款页不让选余额；付款前余额被花掉时服务端拒绝，显示支付失败 */
    @Test
    public void shortBalanceIsRefused() {
        int uid = signIn(PHONE, "小明");
        // A balance of 10 is below the 60.00 price.
        backend().setBalance(uid, 10);
        ConfirmPayActivity pay = submitBooking(openAppoint());
        ListView ways = pay.findViewById(R.id.lv_pay_way);
        // Child 0 is the balance row. The click is ignored, so checkedWay still reports row 1.
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        // 余额行点了不起作用，仍是微信
        assertEquals(1, checkedWay(pay));

        // The balance is raised to 100 while the pay page opens so that balance can be chosen,
        // then dropped to 10 before pay is tapped, so the server makes the refusal.
        backend().setBalance(uid, 100);
        ConfirmPayActivity again = submitBooking(openAppoint());
        backend().setBalance(uid, 10);
        again.findViewById(R.id.tv_submit_pay).performClick();
        // The earlier pay page may have left a dialog behind, so the wait also requires the latest
        // dialog to be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败"));
        // The refused payment leaves the balance at 10.00.
        assertEquals("10.00", user(uid).s("u_balance"));
        assertEquals(0, booking(uid).i("paid"));
    }

    /** 优惠券抵扣：选券后总价减去券额，余额支付只扣减后的金额，券已使用 */
    @Test
    public void couponAmountIsTakenOffThePrice() {
        int uid = signIn(PHONE, "小明");
        backend().setBalance(uid, 100);
        Rec coupon = grantCoupon(uid);
        AppointInviteActivity appoint = openAppoint();
        View page = pageOf(appoint, 0).getView();
        ((RecyclerView) page.findViewById(R.id.rv_select_coupon)).getChildAt(0).performClick();
        SelectCouponActivity picker = follow(appoint, SelectCouponActivity.class);
        // 选券页给回的结果（该页自己列不出券，见 pickACoupon）
        Coupon chosen = new Coupon();
        chosen.c_id = coupon.s("c_id");
        chosen.c_amount = coupon.s("c_amount");
        Intent result = new Intent(picker.getIntent()).putExtra(AppConstants.COUPON_TYPE_KEY, 2)
                .putExtra(AppConstants.COUPON_BEAN_KEY, chosen);
        Shadows.shadowOf(appoint).receiveResult(picker.getIntent(), 0, result);
        waitUntil(() -> true);
        // The 60.00 price minus the coupon amount gives 50.00, and that reduced total carries
        // through to the pay page.
        assertEquals("¥50.00", text(page, R.id.tv_total_money));

        ConfirmPayActivity pay = submitBooking(appoint);
        assertEquals("¥50.00", text(pay, R.id.tv_pay_price));
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayStatusDialog);
        // Paying 50.00 from a balance of 100 leaves 50.00, and pay_money records the discounted
        // amount.
        assertEquals("50.00", user(uid).s("u_balance"));
        assertEquals("1", coupon.s("c_status"));
        assertEquals("50.00", booking(uid).s("pay_money"));
    }

    /** 评价已完成的邀约：服务端记下评价，邀约列表收到刷新广播后重新加载 */
    @Test
    public void ratingAnInviteRefreshesTheInviteList() {
        int uid = signIn(PHONE, "小明");
        int inviteId = createInvite(uid);
        payInvite(uid, inviteId);
        call("updateInvite/" + inviteId, "i_state", "3");
        // Stepping i_state through 3 and then 4 on the server completes the invite without using
        // the UI, so the detail button opens the rating dialog.
        call("updateInvite/" + inviteId, "i_state", "4");
        OrderListActivity orders = openOrders();
        OrderInviteDetailActivity detail = openInviteDetail(orders);
        detail.findViewById(R.id.tv_confirm_complete).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((EditText) rating.findViewById(R.id.et_comment_reason)).setText("很耐心");
        rating.findViewById(R.id.tv_submit_comment).performClick();
        waitUntil(() -> "查看评价".equals(text(detail, R.id.tv_confirm_complete)));

        Rec review = backend().state().table("reviews").first("u_id", uid);
        // obj_flag of 1 is how the stored review is marked as being for an invite.
        assertEquals("1", review.s("obj_flag"));
        assertEquals("很耐心", review.s("dis_content"));
        ListView list = pageOf(orders, 0).getView().findViewById(R.id.lv_order_list);
        // Position 1 is the first order row, matching the more-than-one count check in
        // openInviteDetail; its isDiscuss turns 1 only after the list reloads.
        waitUntil(() -> "1".equals(((OrderItem) list.getAdapter().getItem(1)).isDiscuss));
    }

    /** 提醒框点「不再提醒」：提示框关闭，服务端记下不再提醒 */
    @Test
    public void noMoreRemindersAfterOptingOut() {
        int uid = signIn(PHONE, "小明");
        completeBooking(uid, payBooking(uid));
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentOrderTipDialog);
        clickInDialog(R.id.tv_no_remind);
        // The remind flag on the user row is cleared on the server, and the tip dialog is
        // dismissed.
        waitUntil(() -> user(uid).i("remind") == 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 共用步骤 ----------

    /** 登录后从首页热门主播列表点「预约」进入约Ta玩页 */
    private static AppointInviteActivity openAppoint() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_hot).performClick();
        RecyclerView anchors = main.findViewById(R.id.rv_anchor);
        // Anchor rows load asynchronously. rowWith only scans laid-out children, so the wait
        // repeats until the row exists.
        waitUntil(() -> rowWith(anchors, "小鹿") != null);
        rowWith(anchors, "小鹿").findViewById(R.id.tv_appointment).performClick();
        AppointInviteActivity appoint = follow(main, AppointInviteActivity.class);
        // The page counts as ready once the total starts with the currency sign, meaning the price
        // has arrived.
        waitUntil(() -> text(pageOf(appoint, 0).getView(), R.id.tv_total_money).startsWith("¥"));
        return appoint;
    }

    /** 提交预约并确认，进入确认支付页 */
    private static ConfirmPayActivity submitBooking(AppointInviteActivity appoint) {
        // Submitting opens a confirm dialog; the pay page starts only after the confirm tap and
        // the server's answer.
        pageOf(appoint, 0).getView().findViewById(R.id.tv_submit_order).performClick();
        clickInDialog(R.id.tv_confirm);
        ConfirmPayActivity pay = followWhenStarted(appoint, ConfirmPayActivity.class);
        // The pay-way section becomes visible once the page has loaded its pay options.
        waitUntil(() -> pay.findViewById(R.id.sv_pay_way).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** 邀约页：选车队服务、明天按小时的时间、每小时 40 元，提交并确认，进入确认支付页 */
    private static ConfirmPayActivity submitInvite(AppointInviteActivity appoint) {
        ((ViewPager) appoint.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The form's view and its default service text both appear only after the page loads, so
        // both are awaited.
        waitUntil(() -> pageOf(appoint, 1).getView() != null
                && "带粉车队".equals(text(pageOf(appoint, 1).getView(), R.id.tv_invite_game_one_content)));
        View form = pageOf(appoint, 1).getView();

        form.findViewById(R.id.rl_invite_game_one).performClick();
        SelectServiceTypeActivity types = follow(appoint, SelectServiceTypeActivity.class);
        clickItem(types.findViewById(R.id.rv_select_info), 0);
        returnResult(appoint, types);

        form.findViewById(R.id.rl_invite_game_two).performClick();
        SetInviteGameTimeActivity time = follow(appoint, SetInviteGameTimeActivity.class);
        // Choosing tomorrow and the hourly unit gives the pay name that starts with the service
        // type and tomorrow, as inviteAnAnchor checks.
        time.findViewById(R.id.rb_tomorrow).performClick();
        time.findViewById(R.id.rb_hour).performClick();
        time.findViewById(R.id.tv_save_game_time).performClick();
        returnResult(appoint, time);

        form.findViewById(R.id.rl_invite_game_three).performClick();
        SetPriceActivity price = follow(appoint, SetPriceActivity.class);
        ((EditText) price.findViewById(R.id.et_input_price)).setText("40");
        price.findViewById(R.id.tv_confirm_price).performClick();
        returnResult(appoint, price);
        // The form echoes the price as 40.00 per hour before submitting.
        assertEquals("¥40.00/小时", text(form, R.id.tv_invite_game_three_content));

        form.findViewById(R.id.tv_invite_game_submit).performClick();
        clickInDialog(R.id.tv_confirm);
        ConfirmPayActivity pay = followWhenStarted(appoint, ConfirmPayActivity.class);
        waitUntil(() -> pay.findViewById(R.id.sv_pay_way).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** 我的 → 我的订单 */
    private static OrderListActivity openOrders() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        ViewPager tabs = main.findViewById(R.id.vp_main);
        // instantiateItem on the current position returns the fragment the pager already holds for
        // the mine tab.
        Fragment mine = (Fragment) tabs.getAdapter().instantiateItem(tabs, tabs.getCurrentItem());
        mine.getView().findViewById(R.id.rl_order).performClick();
        return follow(main, OrderListActivity.class);
    }

    /** 订单列表「我的订单」标签点第一条预约 */
    private static OrderDetailActivity openBookingDetail(OrderListActivity orders) {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitUntil(() -> pageOf(orders, 1).getView() != null);
        ListView list = pageOf(orders, 1).getView().findViewById(R.id.lv_order_list);
        // Position 0 is not an order row; the first order sits at 1, so the list must hold more
        // than one item before the click.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitUntil(() -> visibleTexts(detail.getWindow().getDecorView()).contains("小鹿"));
        return detail;
    }

    /** 用户在系统弹框里允许了存储权限 */
    private static void grantStorage() {
        // Both permissions are granted together, because the same helper is used before chat and
        // before picking photos.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** 订单列表「游戏邀请」标签点第一条邀约 */
    private static OrderInviteDetailActivity openInviteDetail(OrderListActivity orders) {
        ListView list = pageOf(orders, 0).getView().findViewById(R.id.lv_order_list);
        waitUntil(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        OrderInviteDetailActivity detail = follow(orders, OrderInviteDetailActivity.class);
        waitUntil(() -> visibleTexts(detail.getWindow().getDecorView()).contains("小鹿"));
        return detail;
    }

    /** 等页面在网络回答后打开下一页，再跟过去 */
    private static <T extends Activity> T followWhenStarted(Activity from, Class<T> expected) {
        // A queued started intent shows the page has moved on; the wait lets the network answer
        // arrive first.
        waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    /** 选择页结束后把它的结果交回打开它的页面 */
    private static void returnResult(Activity host, Activity picker) {
        // The picker must already have finished so that its result code and result intent are set;
        // its own intent is passed as the request intent.
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(host).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
    }

    private static void clickItem(RecyclerView list, int position) {
        // The row must already be laid out. For an unbound position
        // findViewHolderForAdapterPosition gives null, and this line throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> true);
    }

    // ---------- 前置数据：像用户早先在 app 里做过的那样，直接调用替身服务器的接口 ----------

    private static JsonObject call(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // form holds key and value pairs in turn, and only values are URL-encoded. For
            // example, a, 1, b, 2 3 becomes a=1&b=2+3; an odd count throws at form[i + 1].
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject answer = new JsonParser().parse(new InputStreamReader(connection.getInputStream(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // Any answer code other than 200 fails the calling test, with the whole answer as the
            // message.
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            return answer;
        } catch (java.io.IOException e) {
            // I/O failures are rethrown as AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** 预约小鹿明天的车队并用余额付款 */
    private static int payBooking(int uid) {
        // The booking uses the team owned by account 10001.
        String team = backend().state().table("teams").first("u_id", 10001).s("tt_id");
        JsonObject booked = call("createSubscription", "u_id", "" + uid, "tt_id", team, "a_id", "10001",
                "sc_content", "带我上分", "s_language", "0", "s_live", "0");
        String bookingId = booked.getAsJsonObject("_data").get("sc_id").getAsString();
        // Setting the balance to exactly 60 lets the 60.00 payment succeed and leaves 0.
        backend().setBalance(uid, 60);
        // c_id of 0 and c_amount of 0.00 send the payment with no coupon.
        call("paySubscription", "u_id", "" + uid, "amount", "60.00", "a_id", "10001", "sc_id", bookingId,
                "c_id", "0", "c_amount", "0.00");
        return Integer.parseInt(bookingId);
    }

    /** 确认预约完成（主播入账） */
    private static void completeBooking(int uid, int bookingId) {
        call("modifySubscription", "u_id", "" + uid, "sc_id", "" + bookingId);
    }

    /** 向小鹿发出明天 20:00、2 小时的车队邀约（未付款） */
    private static int createInvite(int uid) {
        // 30 per hour times 2 hours gives the i_amount of 60.00, which payInvite later pays in
        // full.
        JsonObject created = call("createInvite", "u_id", "" + uid, "a_id", "10001", "g_id", "1", "g_name", "王者荣耀",
                "g_area", "微信区", "i_content", "一起开黑", "i_hmoney", "30", "i_unit", "0", "i_beginTime", "20:00",
                "i_date", "明天", "i_num", "2", "i_amount", "60.00", "s_type", "0", "tt_piecewise", "", "s_id", "",
                "s_date", "", "s_language", "0", "s_live", "0");
        return created.getAsJsonObject("_data").get("id").getAsInt();
    }

    private static void payInvite(int uid, int inviteId) {
        // The balance matches the invite's 60.00 total before payment.
        backend().setBalance(uid, 60);
        call("payInvite", "u_id", "" + uid, "amount", "60.00", "a_id", "10001", "i_id", "" + inviteId,
                "c_id", "0", "c_amount", "0.00");
    }

    private static Rec grantCoupon(int uid) {
        // Each accessor holds the state lock only for its single lookup.
        synchronized (backend().state()) {
            return backend().state().grantCoupon(user(uid), "first_order");
        }
    }

    private static Rec invite(int uid) {
        synchronized (backend().state()) {
            return backend().state().table("invites").first("u_id", uid);
        }
    }

    private static Rec user(int uid) {
        synchronized (backend().state()) {
            return backend().state().user(uid);
        }
    }

    private static Rec booking(int uid) {
        synchronized (backend().state()) {
            return backend().state().table("bookings").first("u_id", uid);
        }
    }

    /** 付款方式列表中选中的一行 */
    private static int checkedWay(ConfirmPayActivity pay) {
        ListView ways = pay.findViewById(R.id.lv_pay_way);
        // Returns the index of the first checked PayWay, or -1 if none is checked.
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            if (((PayWay) ways.getAdapter().getItem(i)).isWayChecked) {
                return i;
            }
        }
        return -1;
    }

    private static Fragment pageOf(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Returns the existing fragment or creates one. Its view may be null until the pager
        // attaches it, which is why callers wait for it.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static View rowWith(ViewGroup list, String text) {
        // Only direct children that are currently laid out are scanned; a row that is not present
        // returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog must already be open; the click then runs and pending work is let settle.
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
