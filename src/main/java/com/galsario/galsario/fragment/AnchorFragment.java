/*
 * Fragment that hosts tabbed pages. initView binds a ViewPager to a TabFragmentPagerAdapter built
 * from the anchor_tabs string array, then links the TabLayout to that pager so tabs and pages stay
 * in step.
 */
package com.galsario.galsario.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.TabFragmentPagerAdapter;

/**
 * 主播标签：游戏分区和我的关注
 */
public class AnchorFragment extends BaseFragment {

    /**
     * Sets an empty argument Bundle, so no values are passed in.
     */
    public static AnchorFragment newInstance() {
        Bundle args = new Bundle();
        AnchorFragment fragment = new AnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = findView(R.id.vp_anchor);
        // The child fragment manager is used because the pages live inside this fragment. The
        // TabLayout is linked only after the adapter is set, so it can read the page titles.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(),
                getResources().getStringArray(R.array.anchor_tabs)));
        ((TabLayout) findView(R.id.tl_anchor)).setupWithViewPager(viewPager);
    }

    /**
     * Nothing is loaded lazily; all setup happens in initView.
     */
    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void bindListeners() {
    }
}
