/*
 * Supplies the two topic tabs, plaza at index 0 and select at index 1, with their titles read from
 * the array passed in.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galsario.galsario.fragment.BaseFragment;
import com.galsario.galsario.fragment.TopicPlazaFragment;
import com.galsario.galsario.fragment.TopicSelectFragment;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Needs at least two entries, since getPageTitle indexes it directly for positions 0 and 1.
     */
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // Fixed at two, whatever the length of titles.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created on each call; FragmentPagerAdapter calls getItem only when
        // the FragmentManager holds no fragment for that position yet.
        BaseFragment bf;
        switch (position) {
            case 0:
                bf = TopicPlazaFragment.newInstance();
                break;
            case 1:
                bf = TopicSelectFragment.newInstance();
                break;
            // Any out-of-range position falls back to the plaza fragment.
            default:
                bf = TopicPlazaFragment.newInstance();
                break;
        }
        return bf;
    }
}
