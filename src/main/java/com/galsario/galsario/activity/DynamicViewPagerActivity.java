/*
 * Hosts a ViewPager of post detail pages built from the id strings passed in dynamic_id_list,
 * opening on the page whose id matches dynamic_id. With no network at start, the pager is hidden,
 * the error view is shown and no adapter is set. A deleted post is removed from the id list and
 * the pager is rebuilt, and the activity closes when the last id is gone. On leaving, the
 * dynamic_back preference records whether any deletion happened. A page can register through
 * setBackListener to be told when the floating toolbar is clicked.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.TitledFragmentPagerAdapter;
import com.galsario.galsario.callback3.OnDynamicDeletedListener;
import com.galsario.galsario.callback3.OnDynamicDetailScrollTopListener;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.ToastUtils;

import java.util.List;

public class DynamicViewPagerActivity extends BaseActivity implements OnDynamicDeletedListener {
    // 这个页面用于存放动态详情的viewpager
    private ViewPager pager;
    private int dynamicId;
    private RelativeLayout networkErrorView;
    private ImageView backButton;
    private List<String> dynamicIds;
    private TitledFragmentPagerAdapter pagerAdapter;
    private OnDynamicDetailScrollTopListener backListener;
    private boolean canRecordBack = true;// 初始化为true，如果在动态详情页删除过数据则变为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_viewpager);
        initViews();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.dynamic_detail), this, 0, getString(R.string.save), View.GONE);
        pager = (ViewPager) findViewCompat(R.id.vp_dynamic);
        networkErrorView = (RelativeLayout) findViewCompat(R.id.rl_network_view);
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        dynamicId = getIntent().getIntExtra("dynamic_id", 0);
        dynamicIds = (List<String>) getIntent().getSerializableExtra("dynamic_id_list");
        if (NetworkUtil.isNetworkAvailable(this)) {
            pager.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), dynamicIds);
            pager.setAdapter(pagerAdapter);
            // 设置当前项
            for (int i = 0; i < dynamicIds.size(); i++) {
                if (dynamicIds.get(i).equals(dynamicId + "")) {
                    pager.setCurrentItem(i);
                }
            }
        } else {
            Logger.printInfo("没有网络");
            pager.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndSaveBackState();
            }
        });
    }

    private void finishAndSaveBackState() {
        finishWithAnim(this);
        // Saved when leaving: true means no post was deleted during this visit.
        PrefsHelper.saveBoolean(this, "dynamic_back", canRecordBack);
    }

    @Override
    public void onBackPressed() {
        finishAndSaveBackState();
    }

    @Override
    public void onToolbarTitleClick() {
        super.onToolbarTitleClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Here dynamicId is a dynamic id, not a pager position. It is matched against the id strings.
     */
    @Override
    public void onDynamicDeleted(int dynamicId) {
        canRecordBack = false;
        for (int i = 0; i < dynamicIds.size(); i++) {
            if (dynamicIds.get(i).equals(dynamicId + "")) {
                removeDynamicAt(i);
            }
        }
    }

    public void removeDynamicAt(int index) {
        if (dynamicIds.size() > 0) {
            ToastUtils.showShortToast(getString(R.string.delete_success));
            // Example: ids ["4","7","9"] with index 1 removed become ["4","9"]. A new adapter is
            // built, and setCurrentItem(1) now shows "9".
            if (dynamicIds.size() > 1) {
                dynamicIds.remove(index);
                pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), dynamicIds);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(index);
            } else {
                // Removing the only remaining id closes the activity.
                dynamicIds.remove(index);
                pagerAdapter.notifyDataSetChanged();
                finishAndSaveBackState();
            }
        }
    }

    @Override
    public void onFloatingClick() {
        Logger.printInfo("动态详情点击状态栏1");
        // Nothing happens until a page has registered through setBackListener.
        if (backListener != null) {
            Logger.printInfo("动态详情点击状态栏2");
            backListener.onScrollTop();
        }
    }

    public void setBackListener(OnDynamicDetailScrollTopListener listener) {
        backListener = listener;
    }
}
