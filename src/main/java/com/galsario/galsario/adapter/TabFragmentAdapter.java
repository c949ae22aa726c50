/*
 * Pager adapter with a fixed set of pages, each built by FragmentFactory.createFragment from its
 * position.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;

import com.galsario.galsario.fragment.FragmentFactory;

public class TabFragmentAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * With three tabs, getItem receives positions 0 to 2.
     */
    private int tabCount = 3;
    public TabFragmentAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFragment(position);
    }


}
