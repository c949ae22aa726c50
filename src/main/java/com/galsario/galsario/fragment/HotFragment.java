/*
 * Shows the hot tab: a list of ranked anchors with a banner in its header, loaded page by page
 * through presenters that report back to this fragment through its view interfaces. onLazyLoad
 * creates the anchor and banner presenters, shows cached data, then requests page 1 and the
 * banners. Pull-to-refresh and becoming visible again after a failed first load repeat those
 * requests. loadType and isLoading are shared between the code that sends requests and the
 * callbacks, which use them, along with whether anchorList and bannerItems are empty, to choose
 * the loading, empty, error, no-network or content view. A support tap reloads user info and then
 * opens a gift dialog that either sends the gift or opens the payment page.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.ActWebViewActivity;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AppointInviteActivity;
import com.galsario.galsario.activity.ConfirmPayActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.SearchActivity;
import com.galsario.galsario.activity.TopicDetailActivity;
import com.galsario.galsario.adapter.AnchorAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.callback3.OnHotScrollTopListener;
import com.galsario.galsario.callback3.OnGiftConfirmListener;
import com.galsario.galsario.callback3.OnSupportAnchorListener;
import com.galsario.galsario.model.AdInfo;
import com.galsario.galsario.model.JumpTarget;
import com.galsario.galsario.model.JumpTargetListResponse;
import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.model.RankUser;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.UserInfoResponse;
import com.galsario.galsario.presenter.BannerPresenter;
import com.galsario.galsario.presenter.GiftPresenter;
import com.galsario.galsario.presenter.HotAnchorPresenter;
import com.galsario.galsario.presenter.UserInfoPresenter;
import com.galsario.galsario.view2.UserInfoView;
import com.galsario.galsario.view2.GiftView;
import com.galsario.galsario.view2.BannerView;
import com.galsario.galsario.view2.HotAnchorView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.galsario.galsario.view.dialog.GiftDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门
 */
public class HotFragment extends BaseFragment implements HotAnchorView,
        UserInfoView, GiftView, BannerView, BGABanner.Delegate<ImageView, JumpTarget>,
        BGABanner.Adapter<ImageView, JumpTarget> {

    private RecyclerView recyclerView;
    /**
     * Anchors received so far across pages, in the same order as the adapter's rows after the
     * header. onItemClick reads it at position minus one, and it is cleared only when a first-page
     * (loadType 0) result with rows arrives.
     */
    private List<RankUser> anchorList;
    private AnchorAdapter anchorAdapter;
    private HotAnchorPresenter hotPresenter;
    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    /**
     * Page number of the last request actually sent. Each result callback passes it to
     * anchorAdapter.updateData with the new rows.
     */
    private int page = 1;
    /**
     * True from onHotAnchorStart until onHotAnchorFinish. While it is set, loadPage sends nothing,
     * and refresh and load-more leave page and loadType as the running request set them.
     */
    private boolean isLoading = false;
    /**
     * 0 marks a first-page load (lazy load, refresh, reappearing), 2 marks load more. Only 0 saves
     * the response and clears anchorList, and the empty and error callbacks branch on it.
     */
    private int loadType = 0;
    private ImageView searchButton;
    private UserInfoPresenter followPresenter;
    private GiftPresenter payPresenter;
    private GiftDialog giftDialog;
    private Dialog balanceDialog;
    private Dialog payDialog;
    /**
     * Anchor id from the latest support tap. The gift dialog's listener uses it later for both the
     * payment page and the send request.
     */
    private int selectedAnchorId = 0;
    private BGABanner bannerView;
    /**
     * Banners currently shown. When both this and anchorList are empty, a first-page failure or
     * empty result hides the whole list behind a status view.
     */
    private List<JumpTarget> bannerItems;
    private BannerPresenter recommendPresenter;
    //加载完成标志位
    private boolean isLoadFinished = false;

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static HotFragment newInstance() {
        Bundle args = new Bundle();
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot;
    }

    @Override
    protected void initView() {

        // Both lists exist before any callback can arrive, because the start and empty callbacks
        // read their sizes.
        anchorList = new ArrayList<>();
        bannerItems = new ArrayList<>();
        findView(R.id.rl_top_hot);
        searchButton = (ImageView) findView(R.id.iv_hot_search);
        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
        recyclerView = (RecyclerView) findView(R.id.rv_anchor);
        //竖向单列
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        recyclerView.setHasFixedSize(true);
        // The adapter is given its own empty list, and rows reach it only through updateData.
        // anchorList is kept beside it and must receive the same rows in the same order.
        anchorAdapter = new AnchorAdapter(recyclerView, new ArrayList<RankUser>());
        recyclerView.setAdapter(anchorAdapter);
        //添加HeaderView
        View headerView = View.inflate(context, R.layout.item_hot_header, null);
        bannerView = ((BGABanner) headerView.findViewById(R.id.banner));
        //测试代码，手机的实际可用高度获取
        Logger.printInfo("banner高度为1：" + bannerView.getLayoutParams().height
                + "屏幕高度为：" + AndroidUtils.getScreenHeight(context));
        // Banner height comes from the full screen height plus the navigation bar. For example, a
        // 1920 px screen plus a 120 px bar gives 2040 * 0.208 = 424.32, cast to 424 px.
        int navigatorHeight = AndroidUtils.getNavigationBarHeight(context);
        int screenHeight = AndroidUtils.getScreenHeight(context) + navigatorHeight;
        bannerView.getLayoutParams().height = (int) (screenHeight * 0.208);
        Logger.printInfo("banner高度为2：" + bannerView.getLayoutParams().height
                + "屏幕高度为：" + AndroidUtils.getScreenHeight(context) + "虚拟底部栏高度："
                + navigatorHeight);
        // The header becomes adapter position 0 and shifts every anchor row down by one, which
        // onItemClick undoes with position - 1.
        anchorAdapter.addHeaderView(headerView);
        //下拉刷新
        setupRefresh(refreshLayout);
        // The fragment itself builds each banner page in fillBannerItem and handles taps in
        // onBannerItemClick.
        bannerView.setAdapter(this);
        bannerView.setDelegate(this);
    }

    /**
     * 下拉刷新，刷新整个页面
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        Logger.printInfo("下拉刷新");
        // Scrolls back to the first row so the reloaded first page and the banner are in view.
        recyclerView.smoothScrollToPosition(0);
        // When a request is running, page and loadType keep that request's values. The loadPage
        // below is then dropped, so only the banner fetch may go out.
        if (!isLoading) {
            page = 1;
            loadType = 0;
        }
        loadPage(1);
        //更新推荐数据
        loadRecommend();
    }

    @Override
    protected void onLazyLoad() {

        // These are reset before the cached data arrive, because onHotAnchorCacheLoaded clears
        // anchorList only when loadType is 0 and passes page to the adapter.
        page = 1;
        loadType = 0;
        // hotPresenter and recommendPresenter are created here. loadPage and
        // loadRecommend use them without a null check, so this must run before either one.
        if (hotPresenter == null) {

            hotPresenter = new HotAnchorPresenter(this);
        }
        // Cached anchors and banners are shown first. The network requests below then replace them
        // through the same list and banner fields.
        hotPresenter.loadHotAnchorCache();
        //Banner
        if (recommendPresenter == null) {

            recommendPresenter = new BannerPresenter(this);
        }
        recommendPresenter.loadCachedBanner();
        loadPage(1);
        //更新推荐数据
        loadRecommend();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        //可见且内容视图隐藏时重新加载
        if (isVisibleToUser && refreshLayout != null && refreshLayout.getVisibility() == View.GONE) {

            Logger.printInfo("加载没有网络时又有网络1");
            //有网络且加载视图未显示
            if (NetworkUtil.isNetworkAvailable(context)
                    && statusView.getmLoadingView().getVisibility() == View.GONE) {

                Logger.printInfo("加载没有网络时又有网络2");
                page = 1;
                loadType = 0;
                loadPage(1);
                //更新推荐数据
                loadRecommend();
            }
        }
    }

    /**
     * Requests are dropped, not queued, while one is in flight. isLoading is set in
     * onHotAnchorStart and cleared only in onHotAnchorFinish. The page parameter shadows the field,
     * which is updated only when a request is actually sent.
     */
    private void loadPage(int page) {

        if (!isLoading) {

            this.page = page;
            // Each request asks for 10 anchors of the given page.
            hotPresenter.loadHotAnchorRanking(RequestParams.pageParams(
                    page, 10));
        }
    }

    @Override
    protected void bindListeners() {

        /**
         * item点击监听
         */
        anchorAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, long itemId) {

                // Position 0 is the header and the last adapter position is also ignored. Any
                // other position maps to anchorList index position - 1; for example, tapping
                // position 3 opens the user from anchorList.get(2).
                if (position != 0 && position != anchorAdapter.getItemCount() - 1) {
                    Intent intent = new Intent(context, PersonalPageActivity.class);
                    intent.putExtra("is_anchor_or_player", 1);
                    intent.putExtra("send_to_personal_user_id",
                            anchorList.get(position - 1).u_id);
                    startActivityWithAnim(intent);
                }
            }
        });
        anchorAdapter.addLoadMoreScrollListener(recyclerView,
                new BaseRecyclerViewAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int nextPage) {

                        // Marks the request as load more only when none is running. If one is
                        // running, loadPage drops the call and the running request keeps its
                        // loadType.
                        if (!isLoading) {
                            loadType = 2;
                        }
                        loadPage(nextPage);
                    }
                });
        //搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SearchActivity.class);
                startActivityWithAnim(intent);
            }
        });
        //礼物列表点击事件
        anchorAdapter.setListener(new OnSupportAnchorListener() {

            @Override
            public void onSupportAnchor(int anchorId) {

                selectedAnchorId = anchorId;
                // The gift flow starts by refreshing the user's info. Its response arrives in
                // onUserInfoLoaded, which saves it and opens the gift dialog. selectedAnchorId keeps
                // the tapped anchor's id for that later step.
                if (followPresenter == null) {

                    followPresenter = new UserInfoPresenter(HotFragment.this);
                }
                // The request is for the signed-in user. onUserInfoStart shows the balance dialog,
                // and onUserInfoFinish hides it.
                followPresenter.loadUserInfo(UserManager.getUserId());
            }
        });
        //点击后跳到hot顶部
        if (context != null) {

            ((MainActivity) context).setHotRefresher(new OnHotScrollTopListener() {
                @Override
                public void onScrollTop() {

                    if (recyclerView != null) {

                        Logger.printInfo("点击回到顶部2");
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
            //从启动页广告点进来时，按 banner 的方式打开广告的目标
            AdInfo splashAd = (AdInfo) ((MainActivity) context).getIntent()
                    .getSerializableExtra(AppConstants.DOWNLOAD_IMAGE_INFO_BEAN_KEY);
            if (splashAd != null) {
                // Gson serialises the AdInfo and parses the JSON as a JumpTarget, so only fields
                // whose JSON names match carry over, and the rest stay at their defaults.
                handleBannerAction(new Gson().fromJson(new Gson().toJson(splashAd), JumpTarget.class));
            }
        }
    }

    /**
     * 推荐数据加载
     */
    private void loadRecommend() {

        // isLoadFinished is set by onBannerStart and cleared by onBannerFinished. While it is set,
        // refreshes reload anchors but do not fetch banners.
        if (!isLoadFinished) {
            //获取banner
            recommendPresenter.fetchBanner();
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, JumpTarget model, int position) {

        // Banner taps and the splash ad share the routing in handleBannerAction.
        handleBannerAction(model);
    }

    private void handleBannerAction(JumpTarget jumpTarget) {

        //"0"个人页面，"1"Web页面，"3"约TA玩，"4"发布邀请，"6"话题详情
        if (jumpTarget != null) {

            // Types 0, 3, 4 and 6 require a to_id other than "0" and parse it with
            // Integer.parseInt, while type 1 uses only b_jumpUrl. A null target or any other type
            // and to_id combination opens nothing.
            if ("0".equals(jumpTarget.b_type)
                    && !"0".equals(jumpTarget.to_id)) {

                Intent intent = new Intent(context, PersonalPageActivity.class);
                intent.putExtra("send_to_personal_user_id",
                        Integer.parseInt(jumpTarget.to_id));
                startActivityWithAnim(intent);
            } else if ("1".equals(jumpTarget.b_type)) {

                Intent intent = new Intent(context, ActWebViewActivity.class);
                intent.putExtra(AppConstants.ACT_URL_KEY, jumpTarget.b_jumpUrl);
                startActivityWithAnim(intent);
            } else if ("3".equals(jumpTarget.b_type)
                    && !"0".equals(jumpTarget.to_id)) {

                //目标是自己且是陪玩时进入陪玩管理页
                if (UserManager.isLoggedIn() && UserManager.getUserInfo() != null
                        && UserManager.getUserInfo().u_host == 1
                        && UserManager.getUserId() == Integer.parseInt(jumpTarget.to_id)) {

                    openAnchorManager();
                } else {

                    openAppointActivity(jumpTarget.to_id);
                }
            } else if ("4".equals(jumpTarget.b_type)
                    && !"0".equals(jumpTarget.to_id)) {

                //目标是自己且是陪玩时进入陪玩管理页
                if (UserManager.isLoggedIn() && UserManager.getUserInfo() != null
                        && UserManager.getUserInfo().u_host == 1
                        && UserManager.getUserId() == Integer.parseInt(jumpTarget.to_id)) {

                    openAnchorManager();
                } else {

                    //弹出发起邀请
                    openInviteActivity(jumpTarget.to_id);
                }
            } else if ("6".equals(jumpTarget.b_type)
                    && !"0".equals(jumpTarget.to_id)) {

                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topic_detail_id", Integer.parseInt(jumpTarget.to_id));
                startActivityWithAnim(intent);
            }
        }
    }

    private void openInviteActivity(String toId) {

        Logger.printInfo("跳转到发布邀请" + toId);
        // Opens AppointInviteActivity for the parsed to_id with IS_APPOINT_OR_INVITE_KEY set to 1.
        // openAppointActivity opens the same activity without setting that key.
        Intent intentInvite = new Intent(context, AppointInviteActivity.class);
        intentInvite.putExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY,
                Integer.parseInt(toId));
        intentInvite.putExtra(AppConstants.IS_APPOINT_OR_INVITE_KEY,
                1);
        startActivityWithAnim(intentInvite);
    }

    private void openAppointActivity(String toId) {

        Logger.printInfo("跳转进入约TA玩页");
        Intent intentAppoint = new Intent(context, AppointInviteActivity.class);
        intentAppoint.putExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY,
                Integer.parseInt(toId));
        intentAppoint.putExtra(AppConstants.EMPTY_STRING, false);
        startActivityWithAnim(intentAppoint);
    }

    private void openAnchorManager() {

        Intent intentManager = new Intent(context, AnchorManagerActivity.class);
        startActivityWithAnim(intentManager);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, JumpTarget model, int position) {

        // BGABanner calls this for each page it shows and passes the model from the list given to
        // setData. The view is filled from b_url.
        Logger.printInfo("banner数据：" + model.b_url);
        //加载Banner
        ImageLoader.loadSmallWhiteImage(context, model.b_url, itemView);
    }

    @Override
    public void onHotAnchorStart() {
        // The full-screen loading view appears only for a first-page load while neither anchors
        // nor banners are shown. Refreshes and load-more keep the current list on screen.
        isLoading = true;
        if (loadType == 0 && (anchorList.size() <= 0
                && bannerItems.size() <= 0)) {

            Logger.printInfo("加载中hot...");
            statusView.showLoading();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHotAnchorSuccess(RankListResponse rankListResponse) {

        Logger.printInfo("player请求成功");
        if (loadType == 0) {
            // First-page responses are saved before the row check below, so the stored copy is
            // replaced whatever the response holds.
            PrefsHelper.saveObject("hot_anchor_key", rankListResponse);
        }
        if (rankListResponse != null && rankListResponse._data != null
                && rankListResponse._data.size() > 0) {

            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);
            if (loadType == 0) {

                // A first-page result replaces the list and a load-more result is appended. The
                // adapter gets the same rows and the page they belong to.
                anchorList.clear();
            }
            anchorList.addAll(rankListResponse._data);
            anchorAdapter.updateData(rankListResponse._data, page);
        } else {

            // With no rows, the empty view is shown only for a first-page load with nothing on
            // screen. Otherwise the current content stays visible.
            if (loadType == 0 && (anchorList.size() <= 0
                    && bannerItems.size() <= 0)) {

                statusView.showEmpty();
                refreshLayout.setVisibility(View.GONE);
            } else {

                statusView.showContent();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHotAnchorCacheLoaded(RankListResponse rankListResponse) {

        // Cached rows use the same merge as a live first page. page is 1 here because onLazyLoad
        // reset it before loading the cache.
        if (rankListResponse != null && rankListResponse._data != null
                && rankListResponse._data.size() > 0) {

            statusView.showContent();
            // onHotAnchorCacheLoaded ignores an empty or null response, so existing rows and the current
            // view state stay as they are.
            refreshLayout.setVisibility(View.VISIBLE);
            if (loadType == 0) {

                //内存清空
                anchorList.clear();
            }
            anchorList.addAll(rankListResponse._data);
            anchorAdapter.updateData(rankListResponse._data, page);
        }
    }

    @Override
    public void onHotAnchorEmpty() {

        // For a first-page load, the empty view appears only when nothing is shown.
        if (loadType == 0) {

            Logger.printInfo("加载完1...");
            if(anchorList.size()<=0
                    &&bannerItems.size()<=0){
                statusView.showEmpty();
                refreshLayout.setVisibility(View.GONE);
            }else{
                statusView.showContent();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (loadType == 2) {

            // For load more, the list stays visible and the adapter's load-more state is ended, so
            // later scrolling can ask for the next page again.
            Logger.printInfo("加载完2...");
            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);
            anchorAdapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void onHotAnchorError(String code, String msg) {

        // A 401 opens the kick-out dialog, and the view state below is still updated as for any
        // other error.
        if ("401".equals(code)) {

            Logger.printInfo("Hot重新登录");
            LoadingDialogs.showKickOutDialog(((Activity) context));
        }
        // Both load types pick a full-screen no-network or error view only when neither anchors
        // nor banners are shown, choosing between them by current connectivity.
        if (loadType == 0) {

            if (anchorList.size() <= 0
                    && bannerItems.size() <= 0) {

                if (!NetworkUtil.isNetworkAvailable(context)) {

                    statusView.showNoNetwork();
                    refreshLayout.setVisibility(View.GONE);
                } else {

                    Logger.printInfo(code + msg);
                    statusView.showError();
                    refreshLayout.setVisibility(View.GONE);
                }
            } else {

                statusView.showContent();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (loadType == 2) {

            if (anchorList.size() <= 0
                    && bannerItems.size() <= 0) {

                if (!NetworkUtil.isNetworkAvailable(context)) {

                    statusView.showNoNetwork();
                    refreshLayout.setVisibility(View.GONE);
                } else {

                    Logger.printInfo(code + msg);
                    statusView.showError();
                    refreshLayout.setVisibility(View.GONE);
                }
            } else {

                statusView.showContent();
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // Only load-more errors end the adapter's load-more state.
            anchorAdapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void onHotAnchorFinish() {

        // Clearing isLoading here is what lets the next loadPage call send a request.
        refreshLayout.refreshComplete();
        isLoading = false;
    }

    @Override
    public void onUserInfoStart() {

        // The balance loading dialog is created on first use and reused for later support taps.
        if (balanceDialog == null) {

            balanceDialog = LoadingDialogs.createLoadingDialogWithText
                    (context, getString(R.string.inquiry_balance));
        }
        balanceDialog.show();
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse tempResult) {

        // Only a non-empty _data is saved and opens the gift dialog. Otherwise the tap ends with
        // just the loading dialog shown and then dismissed.
        if (tempResult._data != null && !tempResult._data.equals("")) {
            //存入新的用户信息
            UserManager.saveUserInfo(tempResult._data);
            //展示
            giftDialog = new GiftDialog(context);
            giftDialog.show();
            giftDialog.setOnGiftSelectListener(new OnGiftConfirmListener() {
                @Override
                public void onGiftConfirmed(String giftName, Double price, int giftIndex) {

                    //礼物名称，礼物价格，赠送的礼物下标
                    if (!TextUtils.isEmpty(UserManager.getUserInfo().u_balance) && Double.parseDouble(UserManager.getUserInfo().u_balance) < price) {

                        Intent intent = new Intent(context, ConfirmPayActivity.class);
                        intent.putExtra("is_from_page", 2);
                        intent.putExtra(AppConstants.PAY_NAME_KEY, giftName);
                        // The value stored by onSupportAnchor goes under this key as a string.
                        intent.putExtra(AppConstants.PAY_ANCHOR_ID_KEY, "" + selectedAnchorId);
                        intent.putExtra(AppConstants.PAY_PRICE_KEY, price);
                        intent.putExtra(AppConstants.PAY_GIFT_TYPE_KEY, giftIndex);
                        startActivityWithAnim(intent);
                        giftDialog.dismiss();
                    } else {

                        // The gift presenter is created on the first send and reused. Its request
                        // carries the user id, price, selected anchor and gift index, and its
                        // progress comes back through onGiftStart, onGiftSuccess, onPayError and
                        // onGiftFinish.
                        if (payPresenter == null) {

                            payPresenter = new GiftPresenter(HotFragment.this);
                        }
                        //发送请求，赠送礼物
                        payPresenter.sendGift(RequestParams.
                                moneyTransferParams(UserManager.getUserId(),
                                        price, selectedAnchorId, giftIndex));
                    }
                }
            });
        }
    }

    @Override
    public void onUserInfoError(String code, String errorDesc) {

        // A 401 opens the kick-out dialog. Other failures show a toast that says either that the
        // balance check failed or that there is no network.
        if ("401".equals(code)) {

            LoadingDialogs.showKickOutDialog(((Activity) context));
        } else {

            if (NetworkUtil.isNetworkAvailable(context)) {

                ToastUtils.showShortToast(getString(R.string.inquiry_balance_fail));
            } else {

                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onUserInfoFinish() {

        // The dialog may never have been created if onUserInfoStart did not run, hence the null
        // check.
        if (balanceDialog != null) {

            balanceDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {

        // Presenters are created on first use, so each may still be null. Every one that exists is
        // detached.
        super.onDestroy();
        if (hotPresenter != null) {

            hotPresenter.detachView();
        }
        if (followPresenter != null) {

            followPresenter.detachView();
        }
        if (payPresenter != null) {

            payPresenter.detachView();
        }
        if (recommendPresenter != null) {

            recommendPresenter.detachView();
        }
    }

    @Override
    public void onGiftStart() {

        // The payment loading dialog is created once and reused for each send.
        if (payDialog == null) {

            payDialog = LoadingDialogs.createLoadingDialogWithText(context, "请求支付中...");
        }
        payDialog.show();
    }

    @Override
    public void onGiftSuccess(StringListResponse aVoid) {

        // giftDialog is the one created in onUserInfoLoaded; the request that lands here is sent only
        // from that dialog's listener.
        giftDialog.dismiss();
        //礼物赠送成功
        ToastUtils.showShortToast(context.getString(R.string.gift_send_success));
    }

    @Override
    public void onPayError(String code, String msg) {

        if ("401".equals(code)) {

            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {

            // With a network, the server's message is shown as is. Without one, a generic
            // no-network text replaces it.
            if (NetworkUtil.isNetworkAvailable(context)) {

                ToastUtils.showShortToast(msg);
            } else {
                //显示无网络
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onGiftFinish() {

        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Page analytics are paired: started on resume and ended on pause under the same name.
        AnalyticsUtils.onPageStart(AppConstants.HOT_FRAGMENT_NAME);
    }

    @Override
    public void onPause() {

        super.onPause();
        AnalyticsUtils.onPageEnd(AppConstants.HOT_FRAGMENT_NAME);
    }

    @Override
    public void onBannerStart() {

        isLoadFinished = true;
    }

    @Override
    public void onBannerLoaded(JumpTargetListResponse response) {

        // A non-null list replaces bannerItems and the banner data even when it is empty, which
        // clears the banner shown from cache.
        if (response != null && response._data != null) {
            //清空原来的list
            bannerItems.clear();
            bannerItems.addAll(response._data);
            Logger.printInfo("banner数据1");
            bannerView.setData(response._data, null);
        }
    }

    @Override
    public void showCachedBanner(JumpTargetListResponse response) {

        if (response != null && response._data != null) {

            // Unlike onBannerLoaded, an empty response here keeps the banners already shown.
            if (response._data.size() > 0) {
                //清空原来的list
                bannerItems.clear();
                bannerItems.addAll(response._data);
                Logger.printInfo("banner数据2");
                bannerView.setData(response._data, null);
            }
        }
    }

    @Override
    public void onBannerFailed(String code, String msg) {

        // A 401 opens the kick-out dialog. Other banner failures give feedback only when offline,
        // and the current banners stay.
        if ("401".equals(code)) {

            Logger.printInfo("banner重新登录");
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {

            if (!NetworkUtil.isNetworkAvailable(context)) {

                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onBannerFinished() {

        isLoadFinished = false;
    }
}
