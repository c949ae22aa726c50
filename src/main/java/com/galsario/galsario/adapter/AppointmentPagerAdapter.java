/*
 * Supplies the two pages of the service appointment screen, each created with the options passed
 * to the constructor. Page 0 is an AppointFragment built from mode and showAll. Page 1 is a
 * PublishGameInviteFragment built from serviceType, mode, anchorName, date and timeSlot.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;

import com.galsario.galsario.fragment.AppointFragment;
import com.galsario.galsario.fragment.BaseFragment;
import com.galsario.galsario.fragment.PublishGameInviteFragment;

/**
 * Description: 服务预约 Adapter
 */

public class AppointmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private String[] titles;
    private int mode = 0;
    private boolean showAll = false;
    private int serviceType = 0;
    private String anchorName = "";
    private String date = "";
    private String timeSlot = "";

    /**
     * titles must have at least two entries, because getPageTitle indexes it by page position.
     */
    public AppointmentPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles, int mode, boolean showAll, int serviceType, String anchorName, String date, String timeSlot) {
        super(fm);
        this.titles = titles;
        this.mode = mode;
        this.showAll = showAll;
        this.serviceType = serviceType;
        this.anchorName = anchorName;
        this.date = date;
        this.timeSlot = timeSlot;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = AppointFragment.newInstance(mode, showAll);
                break;
            case 1:
                fragment = PublishGameInviteFragment.newInstance(serviceType, mode, anchorName, date, timeSlot);
                break;
            // getCount is fixed at 2, so the pager only asks for positions 0 and 1; this branch
            // repeats page 0.
            default:
                fragment = AppointFragment.newInstance(mode, showAll);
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
