/*
 * Robolectric tests for branch rules on the home screen and the personal page. They drive real
 * view clicks against the backend that AppTestBase provides. Each test signs in or stays logged
 * out, opens home through the HomeJobsTest helpers and taps a view. It then checks the recorded
 * Intent with started(), or launches that screen with follow(). Backend data is read and changed
 * only inside state(...) lambdas. The hot-ranking tests count adapter rows as one extra row before
 * the anchors, the anchor rows, and one extra row after them, with ten anchors per page.
 */
package com.galsario.galsario;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galsario.galsario.activity.ActWebViewActivity;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AppointInviteActivity;
import com.galsario.galsario.activity.ConfirmPayActivity;
import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.SearchActivity;
import com.galsario.galsario.activity.TopicDetailActivity;
import com.galsario.galsario.fragment.AnchorFragment;
import com.galsario.galsario.fragment.AttentionFragment;
import com.galsario.galsario.fragment.HotFragment;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.GiftDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static com.galsario.galsario.HomeJobsTest.follows;
import static com.galsario.galsario.HomeJobsTest.fragment;
import static com.galsario.galsario.HomeJobsTest.hotList;
import static com.galsario.galsario.HomeJobsTest.hotRow;
import static com.galsario.galsario.HomeJobsTest.newUser;
import static com.galsario.galsario.HomeJobsTest.openHome;
import static com.galsario.galsario.HomeJobsTest.state;
import static com.galsario.galsario.HomeJobsTest.tapBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 首页与个人主页的分支：轮播的各个 b_type 与“预约”按钮、余额不足的礼物、未登录时的点击、空搜索、热门榜的缓存、刷新与加载更多
 */
public class HomeRulesTest extends AppTestBase {

    @Test
    public void eachBannerTypeAndTheBookingButtonOpenTheirScreens() {
        // Signing in is required here, because the same taps made while logged out go to
        // LoginActivity instead.
        signIn("13900002001", "看横幅的人");
        MainActivity main = openHome();
        tapBanner(main, 0);   // "0" 个人主页
        // started() consumes the next recorded Intent, so every tap must be checked before the
        // following tap, or a later assertion would read the wrong start.
        Intent next = started(main, PersonalPageActivity.class);
        assertEquals(10001, next.getIntExtra("send_to_personal_user_id", 0));
        tapBanner(main, 1);   // "3" 约Ta玩
        next = started(main, AppointInviteActivity.class);
        assertEquals(10002, next.getIntExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, 0));
        // The booking banner sends no mode extra, while the invite banner at index 3 sets it to 1.
        // That extra alone tells the two paths into the same activity apart.
        assertFalse(next.hasExtra(AppConstants.IS_APPOINT_OR_INVITE_KEY));
        tapBanner(main, 2);   // "1" 活动网页
        next = started(main, ActWebViewActivity.class);
        // The activity URL is built from the running backend's base URL, so the expected value is
        // derived from it rather than fixed.
        assertEquals(backend().baseUrl() + "files/act_share.html?act=1", next.getStringExtra(AppConstants.ACT_URL_KEY));
        tapBanner(main, 3);   // "4" 发起邀约
        next = started(main, AppointInviteActivity.class);
        assertEquals(10003, next.getIntExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, 0));
        assertEquals(1, next.getIntExtra(AppConstants.IS_APPOINT_OR_INVITE_KEY, 0));
        tapBanner(main, 4);   // "6" 话题详情
        assertEquals(1, started(main, TopicDetailActivity.class).getIntExtra("topic_detail_id", 0));

        // 热门行的“预约”同样进约Ta玩
        hotRow(main, 1).findViewById(R.id.tv_appointment).performClick();
        // Hot row 1 is anchor 10001, the same target as banner 0.
        assertEquals(10001, started(main, AppointInviteActivity.class).getIntExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, 0));

        // 目标是自己这个主播时，横幅和“预约”都进陪玩管理
        state(() -> backend().state().user(10002).put("u_pwd", EncryptUtil.encrypt(PASSWORD)));
        signIn("13800000002", "阿杰");
        // Waits until UserManager reports the anchor's id, so the home screen opened next is built
        // for that user and not the previous one.
        waitUntil(() -> UserManager.getUserId() == 10002);
        MainActivity anchorMain = openHome();
        // Banner 1 targets 10002, which is now the signed-in user, so it takes the self branch.
        tapBanner(anchorMain, 1);
        started(anchorMain, AnchorManagerActivity.class);
        // Row 2 is the signed-in anchor, so its booking button takes the same branch as the
        // banner.
        hotRow(anchorMain, 2).findViewById(R.id.tv_appointment).performClick();
        started(anchorMain, AnchorManagerActivity.class);
    }

    @Test
    public void giftLargerThanTheBalanceGoesToPayment() {
        // signIn returns the new user's id, which is used at the end to read that user's balance
        // from the backend.
        int me = signIn("13900002101", "没钱的人");
        MainActivity main = openHome();
        hotRow(main, 1).findViewById(R.id.tv_support_anchor).performClick();
        // The gift dialog appears asynchronously, so the test polls for it before tapping confirm.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine).performClick();
        Intent pay = started(main, ConfirmPayActivity.class);
        // The payment screen receives the gift price 1.0 and gift type 1. It gets the anchor id as
        // a String, unlike the int ids the other screens receive.
        assertEquals(2, pay.getIntExtra("is_from_page", 0));
        assertEquals(1.0, pay.getDoubleExtra(AppConstants.PAY_PRICE_KEY, 0), 0);
        assertEquals("10001", pay.getStringExtra(AppConstants.PAY_ANCHOR_ID_KEY));
        assertEquals(1, pay.getIntExtra(AppConstants.PAY_GIFT_TYPE_KEY, 0));
        // The dialog is dismissed when the app leaves for payment.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The balance is still "0.00", so nothing was charged on the way to payment.
        assertEquals("0.00", state(() -> backend().state().user(me).s("u_balance")));
    }

    @Test
    public void loggedOutTapsGoToLogin() {
        MainActivity main = openHome();
        hotRow(main, 1).findViewById(R.id.tv_support_anchor).performClick();
        started(main, LoginActivity.class);

        main.findViewById(R.id.tv_tab_anchor).performClick();
        ((ViewPager) fragment(main, AnchorFragment.class).getView().findViewById(R.id.vp_anchor)).setCurrentItem(1);
        fragment(main, AttentionFragment.class).getView().findViewById(R.id.tv_click_to_login).performClick();
        started(main, LoginActivity.class);

        // Opening a personal page works without an account; only its follow button routes to
        // login.
        hotRow(main, 1).performClick();
        PersonalPageActivity page = follow(main, PersonalPageActivity.class);
        page.findViewById(R.id.iv_to_attention).performClick();
        started(page, LoginActivity.class);
        // The follows table is still empty, so the logged-out follow tap wrote nothing.
        assertTrue(state(() -> backend().state().table("follows").all().isEmpty()));
    }

    @Test
    public void emptySearchIsRefused() {
        MainActivity main = openHome();
        fragment(main, HotFragment.class).getView().findViewById(R.id.iv_hot_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        // Input of spaces only is refused the same way as empty input.
        box.setText("  ");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The always-true condition is a settle step that lets queued UI work run before the toast
        // is read.
        waitUntil(() -> true);
        assertEquals(search.getString(R.string.search_tip), lastToast());
        // The result view stays GONE, so no search result state was shown.
        assertEquals(View.GONE, search.findViewById(R.id.multipleStatusView_search_result).getVisibility());

        // 空着时按钮是“取消”，点了关闭搜索
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void hotRankingLoadsMoreRefreshesAndStartsFromItsCache() throws Exception {
        MainActivity main = homeWithThirteenAnchors();
        RecyclerView list = hotList(main);

        // 滑到底加载第二页
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the second page there are 13 anchor rows plus the row on each side, 15 in all.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 13 + 1);

        // 糖糖多了粉丝，下拉刷新后排到第一
        follows(newUser("13900002301", "糖糖的粉丝"), 10003);
        // onRefresh is not public, so reflection calls it to stand in for a pull-to-refresh
        // gesture.
        Method refresh = HotFragment.class.getDeclaredMethod("onRefresh");
        refresh.setAccessible(true);
        refresh.invoke(fragment(main, HotFragment.class));
        waitUntil(() -> firstAnchor(main).equals("糖糖"));
        // Refresh replaces both pages with a fresh first page of ten, so the count drops from 15
        // to 12.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());

        // 再次打开时先显示上次的第一页，网络回来后换成新的
        follows(newUser("13900002302", "阿杰的粉丝"), 10002);
        follows(newUser("13900002303", "阿杰的粉丝"), 10002);
        MainActivity again;
        // While the backend state's monitor is held, the new screen is asserted to show the cached
        // first page. The fresh ranking is expected only after the block releases it.
        synchronized (backend().state()) {
            again = launch(MainActivity.class, new Intent());
            assertEquals("糖糖", firstAnchor(again));
        }
        // An effectively final copy, so the lambda below can capture it.
        MainActivity reopened = again;
        waitUntil(() -> firstAnchor(reopened).equals("阿杰"));
    }

    /**
     * A pull-to-refresh while the next page is still loading is dropped with its request: the
     * page in flight is still added below the first, not shown in its place.
     */
    @Test
    public void refreshWhileTheNextPageLoadsKeepsBothPages() throws Exception {
        MainActivity main = homeWithThirteenAnchors();
        RecyclerView list = hotList(main);
        Method refresh = HotFragment.class.getDeclaredMethod("onRefresh");
        refresh.setAccessible(true);
        // The scroll and the refresh both run while the backend state's monitor is held, so the
        // refresh is issued while the next-page request is still pending.
        synchronized (backend().state()) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            refresh.invoke(fragment(main, HotFragment.class));
        }
        // Fifteen rows means the pending second page was appended after the first, and the refresh
        // did not replace the list.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 13 + 1);
    }

    // ---------- 共用步骤 ----------

    /** 种子的三位主播外再加十位：首页热门第一页满十条，第二页三条 */
    private static MainActivity homeWithThirteenAnchors() {
        for (int i = 0; i < 10; i++) {
            final int n = i;
            // Appending the loop digit gives each new user a distinct phone. u_host is set to 1 so
            // that all ten join the three seeded anchors in the ranking.
            state(() -> backend().state().newUser("新主播" + n, "1390000220" + n, "", 1, "", "").put("u_host", 1));
        }
        MainActivity main = openHome();
        // Opening home loads only the first page of ten, giving 12 adapter rows.
        assertEquals(1 + 10 + 1, hotList(main).getAdapter().getItemCount());
        return main;
    }

    /**
     * Returns the first visible text of hot row 1, or "" while that row is not laid out or has no
     * text. Callers can therefore poll it inside waitUntil without null checks.
     */
    private static String firstAnchor(MainActivity main) {
        View row = hotRow(main, 1);
        if (row == null) {
            return "";
        }
        List<String> texts = visibleTexts(row);
        return texts.isEmpty() ? "" : texts.get(0);
    }

    /** from 刚启动的界面必须是 expected，返回它的 Intent（不启动它） */
    private static Intent started(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call checks a
        // new start. The failure message shows what was actually started.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("got " + next, next != null && expected.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
