/*
 * Covers launch routing, in which SplashActivity sends the user to the guide, the cached splash ad
 * or MainActivity, along with deep links and tab switching. firstStart and startWithCachedAd chain
 * the routes. The first launch goes to GuideActivity and waits until the ad info and its image are
 * cached in preferences. A second launch, after 1000 ms of main-looper time, goes to AdActivity.
 * passTime advances the paused main looper in 16 ms frames, and drawFrames also draws the decor
 * view on each frame so scroll animations progress. cachedAd treats unreadable preferences as no
 * cache.
 */
package com.galsario.galsario;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsario.galsario.activity.AdActivity;
import com.galsario.galsario.activity.GuideActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.OrderListActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.SplashActivity;
import com.galsario.galsario.model.AdInfo;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.PrefsHelper;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A：启动与主页面（启动路由、引导页、启动广告、深度链接、切换标签）
 */
public class StartJobsTest extends AppTestBase {

    /** 首次启动进引导页并缓存服务端的启动广告图，再次启动进广告页 */
    @Test
    public void firstStartShowsGuideAndLaterStartShowsCachedAd() {
        startWithCachedAd();
        // The cached ad's image URL comes from the backend's seeded ad.
        assertTrue(cachedAd().b_url.endsWith("splash_ad.png"));
    }

    /** 三页引导，只有点最后一页进入主页面 */
    @Test
    public void guideLastPageOpensMain() {
        GuideActivity guide = firstStart();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has exactly three pages.
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        // Tapping the first page must start nothing.
        assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
        // 翻到最后一页：第二页点了不动，最后一页进入主页面
        pager.setCurrentItem(2, false);
        // Lets the pager lay out the pages around the new current item.
        waitUntil(() -> true);
        // Child order in a ViewPager does not follow page index, so every attached page is
        // clicked. Only the last page's click starts MainActivity, and follow then asserts that
        // class.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        follow(guide, MainActivity.class);
    }

    /** 广告页显示缓存的广告，点广告进入主页面并像首页 banner 一样打开目标（主播小鹿的主页） */
    @Test
    public void tappingSplashAdOpensItsTarget() {
        AdActivity ad = startWithCachedAd();
        // The countdown label appears only after the ad screen starts ticking, and it must carry
        // its skip prefix.
        waitUntil(() -> ad.findViewById(R.id.tv_ad_time).isShown()
                && ((TextView) ad.findViewById(R.id.tv_ad_time)).getText().toString().startsWith("跳过"));
        ad.findViewById(R.id.iv_ad).performClick();
        MainActivity main = follow(ad, MainActivity.class);
        // The ad target opens from MainActivity, just as a home banner would, so two follows are
        // needed.
        PersonalPageActivity page = follow(main, PersonalPageActivity.class);
        waitUntil(() -> visibleTexts(page.getWindow().getDecorView()).contains("小鹿"));
    }

    /** 出错路径：服务端没有广告（201）时清掉旧的广告缓存，启动进入主页面 */
    @Test
    public void failedAdLoadClearsCacheAndGoesToMain() {
        firstStart();
        // Removing the seeded ad makes the backend answer without one, which is the error path.
        JsonElement seedAd;
        synchronized (backend().state()) {
            seedAd = backend().state().seed.remove("ad");
        }
        try {
            SplashActivity later = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            // Once the failed load clears the preference, cachedAd returns null because loading
            // throws or finds nothing.
            waitUntil(() -> cachedAd() == null);
            // passTime(1500) runs 94 frames of 16 ms, or 1504 ms, long enough for the splash
            // screen's delayed jump to fire.
            passTime(1500);
            follow(later, MainActivity.class);
        } finally {
            // The seed entry is restored in finally, so the removal never outlives this test.
            synchronized (backend().state()) {
                backend().state().seed.add("ad", seedAd);
            }
        }
    }

    /** galsario:// 深度链接经魔窗路由打开主页面，不经过引导页 */
    @Test
    public void deepLinkOpensMain() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("galsario://weplaymlink?from=share"));
        SplashActivity splash = launch(SplashActivity.class, link);
        // A deep link makes the splash screen finish at once without showing the guide.
        assertTrue(splash.isFinishing());
        MainActivity main = follow(splash, MainActivity.class);
        // The link's query parameter reaches MainActivity as an intent extra.
        assertEquals("share", main.getIntent().getStringExtra("from"));
    }

    /** 点标签切换，再点当前标签回到顶部；别的页面发出的事件切换标签 */
    @Test
    public void tabsSwitchOnClickAndOnEvents() {
        signIn("13900000701", "切换");
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.vp_main);
        main.findViewById(R.id.tv_tab_topic).performClick();
        // The topic tab is pager page 1 and the mine tab is page 3.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());

        // 再点“我的”回到顶部
        ScrollView scrollView = main.findViewById(R.id.sv_me);
        scrollView.scrollTo(0, 200);
        assertTrue(scrollView.getScrollY() > 0);
        // A second click on the already-selected tab scrolls its page back to the top.
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The smooth scroll only advances while frames are drawn, so 1000 ms of drawn frames let
        // it reach 0.
        drawFrames(main, 1000);
        assertEquals(0, scrollView.getScrollY());

        // 我的订单：没有订单时点“去看看”回到首页标签
        main.findViewById(R.id.rl_order).performClick();
        OrderListActivity orders = follow(main, OrderListActivity.class);
        // With no orders, the empty view's button appears only after the order list has loaded.
        waitUntil(() -> orders.findViewById(R.id.tv_look_anchor) != null && orders.findViewById(R.id.tv_look_anchor).isShown());
        orders.findViewById(R.id.tv_look_anchor).performClick();
        // The button switches MainActivity to page 0, selects the hot tab and finishes the order
        // list.
        waitUntil(() -> pager.getCurrentItem() == 0);
        assertTrue(orders.isFinishing());
        assertTrue(main.findViewById(R.id.tv_tab_hot).isSelected());
    }

    // ---------- 共用步骤 ----------

    /** 首次启动：进入引导页，等广告图缓存好 */
    private static GuideActivity firstStart() {
        // The first launch routes to the guide because no launch has been recorded yet.
        GuideActivity guide = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)), GuideActivity.class);
        // Both the stored ad info and its downloaded image file must exist before a second launch
        // can route to the ad screen.
        waitUntil(() -> cachedAd() != null && new File(cachedAd().localImgFilePath).isFile());
        return guide;
    }

    /** 首次启动后再次启动，有广告缓存，进入广告页 */
    private static AdActivity startWithCachedAd() {
        firstStart();
        SplashActivity later = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // passTime(1000) runs 63 frames, or 1008 ms, covering the splash screen's delay before it
        // routes.
        passTime(1000);
        return follow(later, AdActivity.class);
    }

    /** 缓存的广告；缓存被清成空串或读不出时为 null */
    private static AdInfo cachedAd() {
        try {
            // Reads the ad object the app saved under its download-info key. A cleared or
            // unparsable value throws a RuntimeException, which is mapped to null below.
            return PrefsHelper.loadObject(AppConstants.DOWNLOAD_IMAGE_INFO_KEY, AdInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 按帧前进并绘制界面（滚动动画在绘制时推进） */
    private static void drawFrames(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        // The off-screen canvas has the decor view's size, so drawing exercises the real layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Each step advances 16 ms and then draws. For millis = 1000 the loop runs 63 times, for
        // 1008 ms in all.
        for (long passed = 0; passed < millis; passed += 16) {
            passTime(16);
            window.draw(canvas);
        }
    }

    /** 主线程时钟按帧前进（延时跳转、滚动动画） */
    private static void passTime(long millis) {
        for (long passed = 0; passed < millis; passed += 16) {
            // Moves the paused main looper's clock forward by one frame and runs every task due by
            // then.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
