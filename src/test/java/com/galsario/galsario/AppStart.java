/*
 * Walks the app from its launcher intent through the splash, guide and main screens, clicking each
 * main tab in turn. It prints every screen's visible texts to standard output instead of asserting
 * on them.
 */
package com.galsario.galsario;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galsario.galsario.activity.GuideActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.SplashActivity;

import org.junit.Test;

/**
 * The start command (see README): starts the app from its launcher activity against the backend
 * stand-in, follows the activities it opens and prints what each screen shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        print(splash);
        GuideActivity guide = follow(splash, GuideActivity.class);
        print(guide);
        // 引导页最后一页点击进入主页
        ViewPager guidePager = guide.findViewById(R.id.vp_guide);
        // Jumping to index 2 without animation reaches the guide page whose click opens the main
        // screen. The idle pass below lets the pager settle first.
        guidePager.setCurrentItem(2, false);
        waitUntil(() -> true);
        // Every attached page is clicked, because the pager's child order does not say which child
        // is the current page.
        for (int i = 0; i < guidePager.getChildCount(); i++) {
            guidePager.getChildAt(i).performClick();
        }
        MainActivity main = follow(guide, MainActivity.class);
        int[] tabs = {R.id.tv_tab_hot, R.id.tv_tab_topic, R.id.tv_tab_anchor, R.id.tv_tab_mine};
        ViewPager mainPager = main.findViewById(R.id.vp_main);
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // Each tab gets a fixed 1.5 seconds of looper idling, so its network answers can fill
            // the page before it is printed.
            waitForNetwork();
            // instantiateItem on an already-built position returns the fragment the pager holds
            // there, which gives the current tab's page and its view.
            Fragment page = (Fragment) mainPager.getAdapter().instantiateItem(mainPager, mainPager.getCurrentItem());
            System.out.println("== MainActivity, tab " + mainPager.getCurrentItem() + " ("
                    + page.getClass().getSimpleName() + "): " + visibleTexts(page.getView()));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + visibleTexts(activity.getWindow().getDecorView()));
    }

    /**
     * The wait ends on elapsed time alone, not on any page state. waitUntil still idles the main
     * looper throughout.
     */
    private static void waitForNetwork() {
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
