/*
 * Supplies the four main tab fragments to a ViewPager by position: hot, topic community, anchor
 * and mine. FragmentPagerAdapter calls getItem only when it needs to create a page.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galsario.galsario.fragment.AnchorFragment;
import com.galsario.galsario.fragment.BaseFragment;
import com.galsario.galsario.fragment.HotFragment;
import com.galsario.galsario.fragment.MineFragment;
import com.galsario.galsario.fragment.TopicCommunityFragment;

/**
 * Project：  galsario
 */

public class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;

        switch (position) {
            case 0:
                baseFragment = HotFragment.newInstance();
                break;

            case 1:
                baseFragment = TopicCommunityFragment.newInstance();
                break;

            case 2:
                baseFragment = AnchorFragment.newInstance();
                break;

            case 3:
                baseFragment = MineFragment.newInstance();
                break;
            // Any position outside 0 to 3 falls back to the hot fragment, so this method never
            // returns null.
            default:
                baseFragment = HotFragment.newInstance();
                break;
        }

        return baseFragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem, or pages beyond 4 will not be shown.
        return 4;
    }
}
