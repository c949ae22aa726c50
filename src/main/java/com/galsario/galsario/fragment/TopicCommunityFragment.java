package com.galsario.galsario.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PublishTopicActivity;
import com.galsario.galsario.activity.SearchTopicActivity;
import com.galsario.galsario.adapter.TabPagerAdapter;
import com.galsario.galsario.callback3.OnTopicScrollTopListener;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.receiver.TopicUnreadReceiver;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.magicindicator.ColorTitleView;
import com.galsario.galsario.view.magicindicator.CommonNavigator;
import com.galsario.galsario.view.magicindicator.IPagerIndicator;
import com.galsario.galsario.view.magicindicator.IPagerTitleView;
import com.galsario.galsario.view.magicindicator.IndicatorAdapter;
import com.galsario.galsario.view.magicindicator.IndicatorBinder;
import com.galsario.galsario.view.magicindicator.LinePagerIndicator;
import com.galsario.galsario.view.magicindicator.MagicIndicator;
import com.galsario.galsario.view.magicindicator.TitleView;

import java.util.Arrays;
import java.util.List;

/**
 * 话题组合类
 */

public class TopicCommunityFragment extends BaseFragment {

    private TopicUnreadReceiver receiver;//话题未读数消息监听器
    private TextView searchText;//搜索话题入口
    private ImageView releaseIcon;//发布话题入口
    private ImageView messageIcon;//消息入口

    private MagicIndicator indicator;//指标
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private String[] tabTitles = {"", ""};
    private List<String> tabTitleList = Arrays.asList(tabTitles);

    private int requestCode = 100;//发布话题请求码

    public static TopicCommunityFragment newInstance() {
        Bundle args = new Bundle();
        TopicCommunityFragment fragment = new TopicCommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_community;
    }

    @Override
    protected void initView() {
        indicator = (MagicIndicator) findView(R.id.topic_magicIndicator);
        viewPager = (ViewPager) findView(R.id.topic_viewpager);

        messageIcon = (ImageView) findView(R.id.iv_topic_message);
        searchText = (TextView) findView(R.id.tv_search_topic);
        releaseIcon = (ImageView) findView(R.id.iv_release_topic);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);

        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TitleView colorTitleView = new ColorTitleView(context);
                colorTitleView.setNormalColor(TopicCommunityFragment.this.context.getResources().getColor(R.color.topic_normal));//未选状态
                colorTitleView.setSelectedColor(TopicCommunityFragment.this.context.getResources().getColor(R.color.topic_select));//选中状态
                colorTitleView.setText(tabTitleList.get(index));
                colorTitleView.setTextSize(16);
                colorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(AndroidUtils.dp2px(context, 0));
                indicator.setLineWidth(AndroidUtils.dp2px(context, 42));
                indicator.setLineHeight(AndroidUtils.dp2px(context, 4));
                indicator.setColors(TopicCommunityFragment.this.context.getResources().getColor(R.color.topic_select));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return AndroidUtils.dp2px(context, 10);
            }
        });

        final IndicatorBinder indicatorBinder = new IndicatorBinder(indicator);
        indicatorBinder.setInterpolator(new OvershootInterpolator(2.0f));
        indicatorBinder.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorBinder.handlePageSelected(position);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        //未登录状态下的消息入口背景
        if (!UserManager.isLoggedIn()) {
            messageIcon.setImageResource(R.mipmap.ic_topic_n);
        }
    }

    //注册话题未读监听器
    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.TOPIC_UNREAD_NOTIFY_ACTION_KEY);
            receiver = new TopicUnreadReceiver();
            context.registerReceiver(receiver, filter);
            receiver.setListener(new TopicUnreadReceiver.Callback() {
                @Override
                public void onUnreadCount(int count) {
                    //登录后才会有未读消息
                    if (UserManager.isLoggedIn()) {
                        if (messageIcon != null) {
                            if (count == 1) {
                                //有未读消息
                                Logger.printInfo("");
                                messageIcon.setImageResource(R.mipmap.ic_topic_s);
                            } else if (count == 2) {
                                //无未读消息
                                Logger.printInfo("");
                                messageIcon.setImageResource(R.mipmap.ic_topic_n);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void bindListeners() {
        //查看消息
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("");
                if (UserManager.isLoggedIn()) {
                    //检查网络，有网络才能跳转到chat页面
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        NimUserInfoCache.getInstance().getUserInfoFromRemote("2", new RequestCallback<NimUserInfo>() {
                            @Override
                            public void onSuccess(NimUserInfo nimUserInfo) {
                                openChat(nimUserInfo);
                            }

                            public void openChat(NimUserInfo info) {
                                try {
                                    ChatHelper.startChat(context, info.getAccount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showShortToast(getString(R.string.no_network_desc));
                                }
                            }

                            @Override
                            public void onFailed(int i) {
                                ToastUtils.showShortToast(getString(R.string.no_network_desc));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                ToastUtils.showShortToast(getString(R.string.no_network_desc));
                            }
                        });
                    } else {
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }
                } else {
                    goLogin();
                }
            }
        });

        //发布话题
        releaseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("跳转发布话题");
                if (UserManager.isLoggedIn()) {
                    Intent intent = new Intent(context, PublishTopicActivity.class);
                    startActivityForResult(intent, requestCode);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    goLogin();
                }
            }
        });

        //搜索话题
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("跳转到搜索话题页面");
                Intent intent = new Intent(context, SearchTopicActivity.class);
                startActivityWithAnim(intent);
            }
        });

        if (context != null) {
            ((MainActivity) context).setTopicRefresher(new OnTopicScrollTopListener() {
                @Override
                public void onScrollTop() {
                    if (viewPager != null) {
                        //广场
                        if (viewPager.getCurrentItem() == 0) {
                            Logger.printInfo("");
                            TopicPlazaFragment plazaFragment = (TopicPlazaFragment)
                                    getChildFragmentManager().findFragmentByTag(
                                            getPageTag(0));
                            plazaFragment.scrollToTop();
                            //精选
                        } else if (viewPager.getCurrentItem() == 1) {
                            Logger.printInfo("");
                            TopicSelectFragment selectFragment = (TopicSelectFragment)
                                    getChildFragmentManager().findFragmentByTag(
                                            getPageTag(1));
                            selectFragment.scrollToTop();
                        }
                    }
                }
            });
        }
    }

    private String getPageTag(int position) {
        return "android:switcher:" + R.id.topic_viewpager + ":" + position;
    }

    //刷新广场列表
    private void refreshTopicList() {
        TopicPlazaFragment plazaFragment = (TopicPlazaFragment)
                getChildFragmentManager().findFragmentByTag(
                        getPageTag(0));
        plazaFragment.refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == this.requestCode) {
            refreshTopicList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
