/*
 * Supplies two pages to a ViewPager: an OrderInviteListFragment at position 0 and an
 * OrderMeListFragment at position 1. Titles are read by position from the array given at
 * construction, so it needs at least two entries.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galsario.galsario.fragment.BaseFragment;
import com.galsario.galsario.fragment.OrderInviteListFragment;
import com.galsario.galsario.fragment.OrderMeListFragment;

public class PartitionPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public PartitionPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Called by FragmentPagerAdapter only for positions that have no fragment yet. With
        // getCount fixed at 2, the default branch is not reached.
        switch (position) {
            case 0:
                fragment = OrderInviteListFragment.newInstance();
                break;
            case 1:
                fragment = OrderMeListFragment.newInstance();
                break;
            default:
                fragment = OrderInviteListFragment.newInstance();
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
