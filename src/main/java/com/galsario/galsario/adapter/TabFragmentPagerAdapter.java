/*
 * Supplies a fixed two-page tab pager: page 0 is a GameZoneFragment and page 1 an
 * AttentionFragment, titled from the array given to the constructor.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;

import com.galsario.galsario.fragment.AttentionFragment;
import com.galsario.galsario.fragment.BaseFragment;
import com.galsario.galsario.fragment.GameZoneFragment;

public class TabFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private String titles[];

    public TabFragmentPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least two entries, one per page.
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count is fixed at two, whatever the length of titles.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position; the
        // default case is never reached with a count of two.
        switch (position) {
            case 0:
                fragment = GameZoneFragment.newInstance();
                break;
            case 1:
                fragment = AttentionFragment.newInstance();
                break;
            default:
                fragment = GameZoneFragment.newInstance();
                break;
        }
        return fragment;
    }


}
