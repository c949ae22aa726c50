/*
 * Pages one DynamicDetailFragment per title string, each fragment created from its title, so the
 * title list sets both the page count and what each page shows.
 */
package com.galsario.galsario.adapter;

import android.support.v4.app.Fragment;

import com.galsario.galsario.fragment.DynamicDetailFragment;

import java.util.List;

public class TitledFragmentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private List<String> titles;

    public TitledFragmentPagerAdapter(android.support.v4.app.FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // As a state pager, fragments scrolled away may be destroyed and rebuilt here from the
        // same title.
        return DynamicDetailFragment.newInstance(titles.get(position));
    }
}
