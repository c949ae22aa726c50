/*
 * Supplies two pages to a ViewPager: a PartitionFragment at position 0 and a PartitionListFragment
 * at position 1. Each is built from the page type given at construction and its own position.
 * Titles are read by position from the array passed in, which needs at least two entries because
 * getCount is fixed at 2.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galsario.galsario.fragment.BaseFragment;
import com.galsario.galsario.fragment.PartitionFragment;
import com.galsario.galsario.fragment.PartitionListFragment;

public class PartitionFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private int pageType = 0;//类型

    public PartitionFragmentPagerAdapter(FragmentManager fm, String[] titles, int type) {
        super(fm);
        this.titles = titles;
        this.pageType = type;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        // FragmentPagerAdapter calls this only when no fragment exists yet for the position. The
        // default branch is not reached while getCount stays 2.
        switch (position) {
            case 0:
                fragment = PartitionFragment.newInstance(pageType, position);
                break;
            case 1:
                fragment = PartitionListFragment.newInstance(pageType, position);
                break;
            default:
                fragment = PartitionFragment.newInstance(pageType, position);
                break;
        }


        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
