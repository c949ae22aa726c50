/*
 * Supplies the two pages of the manager screen: position 0 is the fan invite fragment and position
 * 1 the publish time fragment. Any other position falls back to the fan invite page.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galsario.galsario.fragment.AnchorFanInviteFragment;
import com.galsario.galsario.fragment.AnchorPublishTimeFragment;
import com.galsario.galsario.fragment.BaseFragment;

public class ManagerPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public ManagerPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                baseFragment = AnchorFanInviteFragment.newInstance();
                break;
            case 1:
                baseFragment = AnchorPublishTimeFragment.newInstance();
                break;
            default:
                baseFragment = AnchorFanInviteFragment.newInstance();
                break;
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least two entries, because getCount fixes the page count at 2 and
        // positions 0 and 1 index it directly.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
