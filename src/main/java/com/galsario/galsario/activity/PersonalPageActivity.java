/*
 * Shows one user's profile page: a zooming header with avatar and signature, a block with games,
 * follow and fan counts, anchor income and order reviews, and a list of that user's dynamics
 * grouped by month. PersonalPagePresenter loads the page in pages of 15; showPage fills every
 * section on a full load (loadMode 0) and only adds dynamics on a load-more (loadMode 2).
 * isLoading, set and cleared by the presenter's start and finish callbacks, drops overlapping
 * requests. Other presenters handle following, the balance lookup before gifting, gift payment and
 * the add-game prompt on an empty own page, each answering through its view callbacks. Scrolling
 * recolours the title bar from the avatar's position on screen.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.CommentAdapter;
import com.galsario.galsario.adapter.GameImageAdapter;
import com.galsario.galsario.adapter.MonthDynamicAdapter;
import com.galsario.galsario.callback3.OnGiftConfirmListener;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.model.PersonalPageData;
import com.galsario.galsario.model.PersonalPageResponse;
import com.galsario.galsario.model.GameAccount;
import com.galsario.galsario.model.IdListResponse;
import com.galsario.galsario.model.MonthlyDynamics;
import com.galsario.galsario.model.DynamicMoment;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.PersonalPageUser;
import com.galsario.galsario.model.UserInfoResponse;
import com.galsario.galsario.model2.StatusBean;
import com.galsario.galsario.presenter.AddGamePresenter;
import com.galsario.galsario.presenter.GiftPresenter;
import com.galsario.galsario.presenter.PersonalPagePresenter;
import com.galsario.galsario.presenter.PrivateMessagePresenter;
import com.galsario.galsario.presenter.UserInfoPresenter;
import com.galsario.galsario.presenter.FollowPresenter;
import com.galsario.galsario.view2.AddGameView;
import com.galsario.galsario.view2.FollowView;
import com.galsario.galsario.view2.UserInfoView;
import com.galsario.galsario.view2.GiftView;
import com.galsario.galsario.view2.PersonalPageView;
import com.galsario.galsario.view2.PrivateMessageView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.FullyLinearLayoutManager;
import com.galsario.galsario.view.PullToZoomListView;
import com.galsario.galsario.view.dialog.GameCardDialog;
import com.galsario.galsario.view.dialog.GiftDialog;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for six presenter interfaces plus the list's scroll, pull-to-zoom and
 * permission callbacks. Every click on the page's buttons arrives at onClick, which switches on
 * the view id.
 */
public class PersonalPageActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, UserInfoView, AddGameView, PersonalPageView, PrivateMessageView, FollowView,
        GiftView, PullToZoomListView.PullToZoomListViewListener, PermissionUtils.PermissionCallback {
    private View statusBarView;
    private PullToZoomListView pullToZoomListView;
    private RelativeLayout rlContent;
    private RelativeLayout rlNoContent;
    private TextView tvNoNetwork;
    private ImageView ivNoNetworkRetry;
    private RelativeLayout rlTop;
    private RelativeLayout rlPlayGame;
    private RelativeLayout rlToolbar;
    private TextView tvPersonalName;
    private ImageView ivToolbarRight;
    private ImageView ivBack;
    private TextView tvAnchorStatus;

    /**
     * Doubles as the page's loaded flag: the start, empty and error callbacks show the placeholder
     * instead of the content whenever this list is empty. It is only cleared and refilled in
     * place, so the adapter and the add-game screen read this same object.
     */
    private List<GameAccount> gameList;
    private GameImageAdapter gameAdapter;

    private List<DynamicMoment> attentionList;
    private List<DynamicMoment> fanList;
    private MonthDynamicAdapter dynamicAdapter;
    private GameCardDialog gameDetailDialog;

    private PersonalPagePresenter personalPresenter;
    private PersonalPageUser personalInfo;
    /**
     * One entry per month that has dynamics, rebuilt on each full load in showDynamicInfo. Each
     * entry's startIndex and endIndex mark which dynamic order values belong to it.
     */
    private List<MonthlyDynamics> archiveList;
    /**
     * Filled from the response's dynamicsId list on each full load and handed to
     * MonthDynamicAdapter together with archiveList.
     */
    private List<String> archiveTitles;
    private UserInfoPresenter sendMoneyPresenter;
    private GiftPresenter paymentPresenter;
    /**
     * Plus 55 this gives 255, the avatar's screen y below which updateTitleBarOnScroll starts
     * colouring the title bar. With y under 255, 255 - y is also a valid alpha.
     */
    private static final int PERSONAL_PAGE_ALPHA_MAX = 200;
    /**
     * Last alpha used for the title bar. 255 means fully coloured; the solid-colour branch checks
     * it so that it repaints only once.
     */
    private int titleScrollAlpha = 0;
    /**
     * False once the title bar has been coloured; resetTitleBar checks it so that it repaints to
     * transparent only once per return to the top.
     */
    private boolean titleBarTransparent = true;

    /**
     * Passed to GameImageAdapter.setMaxCount as the cap on the game row.
     */
    private int gameShowCount = 3;
    /**
     * Starts from the launching intent and is replaced by the loaded user's u_host in
     * showPersonalInfo. Value 1 turns on the anchor parts: income, achievement, reviews and the
     * send-money and play buttons.
     */
    private int userHostType = 0;
    private TextView tvSendMoney, tvPerTime, tvGame, tvDynamic, tvAchievementTip, tvAchievementContent,
            tvEditAchievement, tvOrderCommentTip, tvOrderCommentResult, tvLookAllComment, tvShowAllComment;
    private LinearLayout llTotalIncome, llMonthIncome, llPerTime, llTopic;
    private RatingBar rbOrderComment;
    private RecyclerView rvShowGame;
    private RecyclerView rvShowSomeComment;
    private CommentAdapter commentAdapter;
    /**
     * Guards every page request. If onPersonalPageFinish never arrives, refresh and load-more stay
     * blocked.
     */
    private boolean isLoading = false;
    /**
     * Next page to ask for. refreshData and onRefresh reset it to 1, and showDynamicInfo advances
     * it after each response, so a full load leaves it at 2 for the first load-more.
     */
    private int pageIndex = 1;
    /**
     * Default 0 when the intent has no id. It is compared with UserManager.getUserId() to decide
     * between the own-page and other-user layouts.
     */
    private int targetUserId = 1;
    private int loadMode = 0;//0：加载整个页面，2：加载更多
    /**
     * 1 means the viewer already follows this user. It comes from the loaded user's fo field, is
     * sent with each follow toggle and is flipped in onFollowStateChanged.
     */
    private int followState = 0;
    private boolean isFollowing = false; //判断关注状态，避免重新请求加载
    /**
     * Set true when a page returns at least 15 dynamics, the page size used in loadPersonalData,
     * and false when a non-empty page returns fewer.
     */
    private boolean hasMore = false; //是否有更多

    /**
     * Only action type 0, the add tile, does anything. It opens AddGameActivity with the current
     * game list, plus the user's host flag once the profile has loaded.
     */
    private GameImageAdapter.OnGameActionListener gameOperateListener = new GameImageAdapter.OnGameActionListener() {
        @Override
        public void onGameAction(int type, int position) {
            if (type == 0) {  //添加
                Logger.printInfo("添加");
                Intent intent = new Intent(PersonalPageActivity.this, AddGameActivity.class);
                intent.putExtra("is_from_page", 1);
                intent.putExtra("is_edit_page", 0);
                // The field is an ArrayList, which is Serializable, so the cast lets the whole
                // list travel in the intent.
                intent.putExtra("game_list", (Serializable) gameList);
                if (personalInfo != null && !personalInfo.equals("")) {
                    intent.putExtra("is_anchor_or_player", personalInfo.u_host);
                }
                startActivityWithAnim(PersonalPageActivity.this, intent);
            }

        }
    };
    private AddGamePresenter balanceFetcher;
    private FollowPresenter attentionPresenter;
    private Dialog blackListDialog;
    private Dialog balanceDialog;
    private GiftDialog giftDialog;
    private Dialog paymentDialog;
    /**
     * Holds exactly one URL, the enlarged avatar, refilled on each profile load and passed to
     * ImageBrowserActivity at index 0.
     */
    private ArrayList<String> imageUrls;
    private LinearLayout llAttention;
    private LinearLayout llFan;
    private TextView tvAttentionNumbers;
    private TextView tvFanNumbers;
    private CircleImageView civAvatar;
    private ImageView ivToAttention, ivToAddDynamic;
    private TextView tvPageName;
    private ImageView ivGender, ivAnchorAuth;
    private TextView tvSignature;
    private TextView tvSendMsg;
    private ImageView ivSwitch;
    private TextView tvTopicNumbers;
    PrivateMessagePresenter privateMessagePresenter;
    private TextView tvTotalIncome;
    private TextView tvMonthIncome;
    private View noHeaderView;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);
        // Views must be looked up before bindClickListeners attaches listeners to them; swapping
        // these two calls would set listeners on null fields.
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        // Both ids are read before initGameList, because GameImageAdapter is built with
        // targetUserId.
        userHostType = getIntent().getIntExtra("is_anchor_or_player", 0);
        targetUserId = getIntent().getIntExtra("send_to_personal_user_id", 0);
        gameList = new ArrayList<>();
        attentionList = new ArrayList<>();
        fanList = new ArrayList<>();
        archiveList = new ArrayList<>();
        archiveTitles = new ArrayList<>();
        imageUrls = new ArrayList<>();
        statusBarView = findViewCompat(R.id.view_personal_status_bar);
        pullToZoomListView = (PullToZoomListView) findViewCompat(R.id.pulltozoomlistview);
        rlContent = (RelativeLayout) findViewCompat(R.id.rl_content);
        rlNoContent = (RelativeLayout) findViewCompat(R.id.rl_personal_no_content);
        tvNoNetwork = (TextView) findViewCompat(R.id.tv_no_network_view);
        ivNoNetworkRetry = (ImageView) findViewCompat(R.id.no_network_retry_view);
        rlTop = (RelativeLayout) findViewCompat(R.id.rl_top);
        rlPlayGame = (RelativeLayout) findViewCompat(R.id.rl_play_game);
        rlToolbar = (RelativeLayout) findViewCompat(R.id.rl_toolbar);
        tvPersonalName = (TextView) findViewCompat(R.id.tv_personal_name);
        ivToolbarRight = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        ivBack = (ImageView) findViewCompat(R.id.iv_personal_page_back);
        tvAnchorStatus = (TextView) findViewCompat(R.id.tv_anchor_status);
        // Inflated into the zooming header container, so avatar, name and signature move with the
        // zoom image.
        headerView = View.inflate(this, R.layout.personal_page_with_header, null);
        civAvatar = (CircleImageView) headerView.findViewById(R.id.circleimageview_personal_page);
        ivToAttention = (ImageView) headerView.findViewById(R.id.iv_to_attention);
        ivToAddDynamic = (ImageView) headerView.findViewById(R.id.iv_to_add_dynamic);
        tvPageName = (TextView) headerView.findViewById(R.id.tv_personal_page_name);
        ivGender = (ImageView) headerView.findViewById(R.id.iv_personal_gender);
        ivAnchorAuth = (ImageView) headerView.findViewById(R.id.iv_personal_authoricate_anchor);
        tvSignature = (TextView) headerView.findViewById(R.id.tv_personal_page_signature);

        // Added as an ordinary list header below the zoom header; it holds games, counts, income,
        // achievement and reviews above the dynamics rows.
        noHeaderView = View.inflate(this, R.layout.personal_page_with_no_header, null);
        tvGame = (TextView) noHeaderView.findViewById(R.id.tv_game);
        tvDynamic = (TextView) noHeaderView.findViewById(R.id.tv_dynamic);
        rvShowGame = (RecyclerView) noHeaderView.findViewById(R.id.rv_show_game);
        llAttention = (LinearLayout) noHeaderView.findViewById(R.id.ll_personal_page_attention);
        llFan = (LinearLayout) noHeaderView.findViewById(R.id.ll_personal_page_fan);
        tvAttentionNumbers = (TextView) noHeaderView.findViewById(R.id.tv_personal_attention_numbers);
        tvFanNumbers = (TextView) noHeaderView.findViewById(R.id.tv_personal_fan_numbers);
        llTopic = (LinearLayout) noHeaderView.findViewById(R.id.ll_topic);
        tvTopicNumbers = (TextView) noHeaderView.findViewById(R.id.tv_personal_topic_numbers);
        tvSendMsg = (TextView) noHeaderView.findViewById(R.id.tv_send_msg);
        rlAchievement = (RelativeLayout) noHeaderView.findViewById(R.id.rl_achievement);
        tvAchievementTip = (TextView) noHeaderView.findViewById(R.id.tv_achievement_tip);
        tvAchievementContent = (TextView) noHeaderView.findViewById(R.id.tv_achievement_content);
        tvEditAchievement = (TextView) noHeaderView.findViewById(R.id.tv_edit_achievement);
        llTotalIncome = (LinearLayout) noHeaderView.findViewById(R.id.ll_total_income);
        tvTotalIncome = (TextView)noHeaderView.findViewById(R.id.tv_total_income);
        llMonthIncome = (LinearLayout) noHeaderView.findViewById(R.id.ll_month_income);
        llPerTime = (LinearLayout) noHeaderView.findViewById(R.id.ll_per_time);
        tvMonthIncome = (TextView) noHeaderView.findViewById(R.id.tv_month_income);
        tvSendMoney = (TextView) noHeaderView.findViewById(R.id.tv_send_money);
        tvPerTime = (TextView) noHeaderView.findViewById(R.id.tv_per_time);
        ivSwitch = (ImageView) noHeaderView.findViewById(R.id.iv_switch);
        tvOrderCommentTip = (TextView) noHeaderView.findViewById(R.id.tv_order_comment_tip);
        rlShowOrderComment = (RelativeLayout) noHeaderView.findViewById(R.id.rl_show_order_comment);
        tvOrderCommentResult = (TextView) noHeaderView.findViewById(R.id.tv_order_comment_result);
        rbOrderComment = (RatingBar) noHeaderView.findViewById(R.id.rb_order_comment);
        tvLookAllComment = (TextView) noHeaderView.findViewById(R.id.tv_look_all_comment);
        tvShowAllComment = (TextView) noHeaderView.findViewById(R.id.tv_show_all_comment);
        rvShowSomeComment = (RecyclerView) noHeaderView.findViewById(R.id.rv_show_some_comment);
        // Vertical scrolling is turned off so that the review list never scrolls inside the outer
        // list; it is drawn at full height and scrolls with the page.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvShowSomeComment.setLayoutManager(fullyLinearLayoutManager);
        rvShowSomeComment.setItemAnimator(new DefaultItemAnimator());
        rvShowSomeComment.setHasFixedSize(true);
        commentAdapter = new CommentAdapter(rvShowSomeComment, new ArrayList<>());
        rvShowSomeComment.setAdapter(commentAdapter);
        commentAdapter.setLoadMoreEnabled(false);
        // The adapter's load-more footer is kept but given zero height, so only the reviews from
        // the page response are shown with no footer space.
        commentAdapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 0);
        pullToZoomListView.getHeaderView().setImageResource(R.mipmap.per_bg_pic_woman);
        pullToZoomListView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        pullToZoomListView.setHeaderViewSize(-1, AndroidUtils.dp2px(this, 256));
        pullToZoomListView.getHeaderContainer().addView(headerView);
        pullToZoomListView.setupHeaderView();
        // Must come after setupHeaderView so that the zoom header sits above this block in the
        // list.
        pullToZoomListView.addHeaderView(noHeaderView);
        // The adapter reads archiveList and archiveTitles, which later code only clears and
        // refills and never reassigns.
        dynamicAdapter = new MonthDynamicAdapter(this, archiveList, archiveTitles);
        pullToZoomListView.setAdapter(dynamicAdapter);
        pullToZoomListView.setOnScrollListener(this);
        pullToZoomListView.setPullToZoomListViewListener(this);
        // No request is sent here; the first load happens in onResume, which always follows
        // onCreate.
        if (personalPresenter == null) {
            personalPresenter = new PersonalPagePresenter(this);
        }
        initGameList();
        // Clears the flag so that the first onResume loads the page.
        PrefsHelper.saveBoolean(this, "dynamic_back", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the dynamic_back flag reads true at resume, the reload is skipped and the page
        // keeps what it shows. initViews, onPause and onDestroy all set the flag back to false.
        if (!PrefsHelper.loadBoolean(this, "dynamic_back")) {
            refreshData();
        }
        if (!UserManager.isLoggedIn() || UserManager.getUserInfo() == null) {
            return;
        }
        // Only runs when the logged-in viewer, not the profile owner, is an anchor.
        if (UserManager.getUserInfo().u_host == 1) {
            EventBus.getDefault().post(new StatusBean(0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PrefsHelper.saveBoolean(this, "dynamic_back", false);
    }

    /**
     * 初始化游戏列表
     */
    private void initGameList() {
        rvShowGame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the shared gameList, so showGameList only needs to refill it and
        // notify.
        gameAdapter = new GameImageAdapter(this, targetUserId, gameOperateListener);
        gameAdapter.setGames(gameList);
        gameAdapter.setMaxCount(gameShowCount);
        rvShowGame.setAdapter(gameAdapter);
        // Opens a card for the tapped game. personalInfo is still null if the profile has not
        // loaded yet.
        gameAdapter.setItemClickListener(new GameImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Logger.printInfo("" + position);
                gameDetailDialog = new GameCardDialog(PersonalPageActivity.this, gameList.get(position),
                        personalInfo, gameAdapter.getItemCount());
                gameDetailDialog.show();
            }
        });
    }

    /**
     * Stores the user for the click handlers and then sets every profile view. A null user changes
     * nothing and leaves personalInfo null, which the click cases check for.
     */
    private void showPersonalInfo(PersonalPageUser user) {
        personalInfo = user;
        if (personalInfo != null) {
            tvPageName.setText(personalInfo.u_name);
            // Only 0 and 1 set an icon; any other value keeps the icon from the layout.
            if (personalInfo.u_sex == 0) {
                ivGender.setImageResource(R.mipmap.icon_sex_woman);
            } else if (personalInfo.u_sex == 1) {
                ivGender.setImageResource(R.mipmap.icon_sex_man);
            }
            tvAchievementContent.setText(TextUtils.isEmpty(personalInfo.a_achievement)
                    ? getString(R.string.anchor_no_achievement_desc) : personalInfo.a_achievement);
            // Overrides the host type from the intent, so the sections below and showCommentInfo
            // follow the server's value.
            userHostType = personalInfo.u_host;
            followState = personalInfo.fo;
            if (userHostType == 1) {
                ivAnchorAuth.setVisibility(View.VISIBLE);
                llTotalIncome.setVisibility(View.VISIBLE);
                llMonthIncome.setVisibility(View.VISIBLE);
                llPerTime.setVisibility(View.GONE);
                // The button's text doubles as its state: onClick compares it with
                // quickly_with_play, so u_bstatus 2 (full) makes a tap do nothing.
                if (personalInfo.u_bstatus == 2) {
                    tvAnchorStatus.setText(getString(R.string.anchor_full));
                    tvAnchorStatus.setBackgroundResource(R.drawable.gray_selector);
                } else {
                    tvAnchorStatus.setText(getString(R.string.quickly_with_play));
                    tvAnchorStatus.setBackgroundResource(R.drawable.red_with_edge_selector);
                }
            } else {
                ivAnchorAuth.setVisibility(View.GONE);
                llTotalIncome.setVisibility(View.GONE);
                llMonthIncome.setVisibility(View.GONE);
                llPerTime.setVisibility(View.GONE);
            }
            // The income labels are filled for every user but only become visible when
            // userHostType is 1.
            tvTotalIncome.setText(getString(R.string.currency_unit)+AndroidUtils.formatTwoDecimals(personalInfo.u_income));
            tvMonthIncome.setText(getString(R.string.currency_unit)+AndroidUtils.formatTwoDecimals(personalInfo.u_mincome));
            tvPerTime.setText(getString(R.string.currency_unit) + personalInfo.u_hmoney + "/小时");
            ImageLoader.loadHeaderImage(this, AndroidUtils.getHighResQqAvatarUrl(personalInfo.u_url), civAvatar);
            //查看大图
            imageUrls.clear();
            // Uses the same high-resolution URL as the avatar, so the browser shows the picture
            // already displayed.
            imageUrls.add(AndroidUtils.getHighResQqAvatarUrl(personalInfo.u_url));
            tvAttentionNumbers.setText(personalInfo.u_aNumber + "");
            tvFanNumbers.setText(personalInfo.u_moods + "");
            tvTopicNumbers.setText(TextUtils.isEmpty(personalInfo.d_tNumber) ? "0" : personalInfo.d_tNumber);
            tvSignature.setText(TextUtils.isEmpty(personalInfo.u_signature) ? getString(R.string.signature_tip) : personalInfo.u_signature);
            // On the own page, follow, message, send-money and play actions are hidden and the
            // add-dynamic button shows. The achievement block, with its edit link, appears only
            // for anchors.
            if (targetUserId == UserManager.getUserId()) {
                ivToAttention.setVisibility(View.GONE);
                ivToAddDynamic.setVisibility(View.VISIBLE);
                tvSendMsg.setVisibility(View.GONE);
                tvSendMoney.setVisibility(View.GONE);
                tvGame.setText(getString(R.string.me_game));
                tvDynamic.setText(getString(R.string.me_dynamic));
                rlPlayGame.setVisibility(View.GONE);
                tvAchievementTip.setText(getString(R.string.personal_page_achievement));
                if (userHostType == 1) {
                    rlAchievement.setVisibility(View.VISIBLE);
                    tvEditAchievement.setVisibility(View.VISIBLE);
                } else {
                    rlAchievement.setVisibility(View.GONE);
                }
            } else {
                ivToAttention.setVisibility(View.VISIBLE);
                ivToAddDynamic.setVisibility(View.GONE);
                tvSendMsg.setVisibility(View.VISIBLE);
                tvGame.setText(getString(R.string.other_game));
                tvDynamic.setText(getString(R.string.other_dynamic));
                tvAchievementTip.setText(getString(R.string.personal_page_achievement_other));
                if (userHostType == 1) {
                    tvSendMoney.setVisibility(View.VISIBLE);
                    rlPlayGame.setVisibility(View.VISIBLE);
                    rlAchievement.setVisibility(View.VISIBLE);
                    tvEditAchievement.setVisibility(View.GONE);
                } else {
                    tvSendMoney.setVisibility(View.GONE);
                    rlPlayGame.setVisibility(View.GONE);
                    rlAchievement.setVisibility(View.GONE);
                }
            }
            // Sets the follow icon from followState; onFollowStateChanged later swaps it without
            // reloading the page.
            if (followState == 1) {
                ivToAttention.setImageResource(R.mipmap.per_ic_follow_concern);
            } else {
                ivToAttention.setImageResource(R.mipmap.per_ic_follow_add);
            }
        }
    }

    /**
     * Must run after showPersonalInfo on a full load, because it reads the userHostType set there.
     * The whole review section is hidden for non-anchors.
     */
    private void showCommentInfo(PersonalPageData data) {
        if (data != null) {
            if (userHostType == 1) {
                tvOrderCommentTip.setVisibility(View.VISIBLE);
                rlShowOrderComment.setVisibility(View.VISIBLE);
                tvOrderCommentResult.setVisibility(View.VISIBLE);
                rbOrderComment.setVisibility(View.VISIBLE);
                tvShowAllComment.setVisibility(View.VISIBLE);
                // With no reviews, the count line shows an empty-state string and hides both the
                // review list and the see-all link.
                if (data.discuss != null && data.discuss.size() > 0) {
                    tvShowAllComment.setText("共"+data.disNumber + "条评价");
                    tvLookAllComment.setVisibility(View.VISIBLE);
                    rvShowSomeComment.setVisibility(View.VISIBLE);
                } else {
                    tvShowAllComment.setText(getString(R.string.personal_page_comment_null));
                    tvLookAllComment.setVisibility(View.GONE);
                    rvShowSomeComment.setVisibility(View.GONE);
                }
            } else {
                tvOrderCommentTip.setVisibility(View.GONE);
                rlShowOrderComment.setVisibility(View.GONE);
                tvOrderCommentResult.setVisibility(View.GONE);
                rbOrderComment.setVisibility(View.GONE);
                tvLookAllComment.setVisibility(View.GONE);
                tvShowAllComment.setVisibility(View.GONE);
                rvShowSomeComment.setVisibility(View.GONE);
            }
            // An empty disStar shows 0.0. A non-empty value is parsed as a float for the rating
            // bar, so non-numeric text makes Float.parseFloat throw.
            tvOrderCommentResult.setText(TextUtils.isEmpty(data.disStar) ? "0.0" : AndroidUtils.formatOneDecimal(data.disStar));
            rbOrderComment.setRating(Float.parseFloat(TextUtils.isEmpty(data.disStar) ? "0.0" : data.disStar));
            // The adapter keeps its previous rows when discuss is null.
            if (data.discuss != null)
                commentAdapter.updateData(data.discuss, 1);
        }
    }

    /**
     * 初始化数据
     */
    private void refreshData() {
        // Resets to page 1 as a full load unless a request is already running.
        if (!isLoading) {
            pageIndex = 1;
            loadMode = 0;
            loadPersonalData(pageIndex);
        }
    }

    /**
     * Calls made while a request is in flight are dropped, not queued. isLoading is set in
     * onPersonalPageStart and cleared only in onPersonalPageFinish. The parameter shadows the
     * pageIndex field.
     */
    private void loadPersonalData(int pageIndex) {
        if (!isLoading) {
            // Asks for 15 dynamics per page; showDynamicInfo uses the same 15 to decide whether
            // more pages exist.
            personalPresenter.fetchPage(targetUserId,
                    RequestParams.zoneParams(UserManager.getUserId(), 15, pageIndex));
        }
    }


    /**
     * Presenter callback run when a page request starts. It sets isLoading and chooses between the
     * placeholder and the content.
     */
    @Override
    public void onPersonalPageStart() {
        isLoading = true;
        // With no games yet, the page counts as never loaded: the placeholder shows with the title
        // bar filled and no retry icon. Otherwise the existing content stays visible during the
        // request.
        if (gameList.size() <= 0) {
            Logger.printInfo("个人主页加载请求");
            rlContent.setVisibility(View.GONE);
            rlNoContent.setVisibility(View.VISIBLE);
            setTitleBarState(false);
            tvNoNetwork.setText("");
            ivNoNetworkRetry.setVisibility(View.GONE);
        } else {
            rlNoContent.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);
            setTitleBarState(true);
        }
    }

    /**
     * hasDetails true makes the top bar transparent over the header picture; false fills it with
     * the primary colour so the placeholder has a visible bar.
     */
    private void setTitleBarState(boolean hasDetails) {
        if (hasDetails) {
            rlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
            // The right toolbar icon opens the blacklist dialog, so it is hidden on the own page.
            if (targetUserId == UserManager.getUserId()) {
                ivToolbarRight.setVisibility(View.GONE);
            } else {
                ivToolbarRight.setVisibility(View.VISIBLE);
            }
        } else {
            rlTop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ivToolbarRight.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter success callback. A null or empty body keeps whatever view matches gameList;
     * otherwise a full load refreshes every section, and each load adds dynamics.
     */
    @Override
    public void showPage(PersonalPageResponse response) {
        Logger.printInfo("personal请求成功");
        if (response == null || response._data == null || response._data.equals("")) {
            if (gameList.size() <= 0) {
                rlContent.setVisibility(View.GONE);
                rlNoContent.setVisibility(View.VISIBLE);
                setTitleBarState(false);
                tvNoNetwork.setText("");
                ivNoNetworkRetry.setVisibility(View.GONE);
            } else {
                rlContent.setVisibility(View.VISIBLE);
                rlNoContent.setVisibility(View.GONE);
                setTitleBarState(true);
            }
            return;
        }
        // On a load-more (loadMode 2), games, profile, titles and reviews keep their full-load
        // values; only dynamics change.
        if (loadMode == 0) {
            showGameList(response._data.game);
            showPersonalInfo(response._data.user);
            // Replaces the titles in place; a null dynamicsId list would make addAll throw.
            setArchiveTitles(response._data.dynamicsId);
            showCommentInfo(response._data);
        }
        showDynamicInfo(response._data);
    }

    private void setArchiveTitles(List<String> dynamicIds) {
        archiveTitles.clear();
        archiveTitles.addAll(dynamicIds);
    }

    /**
     * Builds month buckets and puts each dynamic into one of them by its order number. A full load
     * rebuilds the buckets from archives; a load-more keeps them and adds the new page's dynamics
     * to the matching buckets.
     */
    private void showDynamicInfo(PersonalPageData dynamicDetail2) {
        if (loadMode == 0) {
            archiveList.clear();
            if (dynamicDetail2.archives != null && dynamicDetail2.archives.size() > 0) {
                // Order numbers start at 1. Each month with a non-zero count takes the next run of
                // numbers, and endIndex is exclusive.
                int archiveStartIndex = 1, archiveEndIndex = 0;
                for (int i = 0; i < dynamicDetail2.archives.size(); i++) {
                    // Walks st_mdnum from the last index down, so later months come first. Index
                    // j-1 is labelled month j, and months whose count is "0" get no bucket.
                    // Example: counts "3" at index 11 and "2" at index 9 give December 1 to 4 and
                    // October 4 to 6.
                    for (int j = dynamicDetail2.archives.get(i).st_mdnum.size(); j > 0; j--) {
                        String monthNum = dynamicDetail2.archives.get(i).st_mdnum.get(j - 1);
                        if (!monthNum.equals("0")) {
                            MonthlyDynamics monthlyDynamics = new MonthlyDynamics();
                            monthlyDynamics.year = dynamicDetail2.archives.get(i).st_years + "年";
                            monthlyDynamics.month = j + "月";
                            monthlyDynamics.monthCount = monthNum + "篇";
                            monthlyDynamics.startIndex = archiveStartIndex;
                            // Integer.parseInt throws on a non-numeric count, which stops the rest
                            // of showDynamicInfo for this response.
                            archiveEndIndex = Integer.parseInt(monthNum) + archiveStartIndex;
                            monthlyDynamics.endIndex = archiveEndIndex;
                            archiveStartIndex = archiveEndIndex;
                            monthlyDynamics.personalDynamicses = new ArrayList<DynamicMoment>();
                            archiveList.add(monthlyDynamics);
                        }
                    }
                }
            }
        }
        if (dynamicDetail2.dynamics != null && dynamicDetail2.dynamics.size() > 0) {
            tvDynamic.setVisibility(View.VISIBLE);
            // A full page of 15 means another page may exist, so onLoadMore may request it. A
            // shorter page marks the end.
            if (dynamicDetail2.dynamics.size() >= 15) {
                Logger.printInfo("能加载更多1");
                hasMore = true;
                pullToZoomListView.setLoadFinish(!hasMore);
            } else {
                Logger.printInfo("能加载更多2");
                hasMore = false;
                pullToZoomListView.setLoadFinish(hasMore);
            }
            // Checks each dynamic against each month and adds it where startIndex <= order <
            // endIndex. A dynamic whose order falls outside every range is not shown.
            for (MonthlyDynamics monthlyDynamics : archiveList) {
                for (DynamicMoment personalDynamics : dynamicDetail2.dynamics) {
                    if (personalDynamics.order >= monthlyDynamics.startIndex
                            && personalDynamics.order < monthlyDynamics.endIndex) {
                        monthlyDynamics.personalDynamicses.add(personalDynamics);
                        Logger.printInfo("动态每个" + monthlyDynamics.personalDynamicses.size());
                    }
                }
            }
        } else {
            // An empty page keeps hasMore from the previous page and only passes it to the list.
            if (loadMode == 0) {
                tvDynamic.setVisibility(View.VISIBLE);
            } else {
                tvDynamic.setVisibility(View.VISIBLE);
            }
            Logger.logVerbose("canloadingmore1", hasMore + "");
            pullToZoomListView.setLoadFinish(hasMore);
        }
        // Runs for empty pages too, so the next load-more asks for the following page number
        // either way.
        pageIndex++;
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, hence the explicit PersonalPageActivity.this. The content
     * layout is shown here only when the response lists at least one game.
     */
    private void showGameList(List<GameAccount> gameList) {
        if (gameList != null && gameList.size() > 0) {
            rlNoContent.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);
            setTitleBarState(true);
            // Copies into the existing list rather than reassigning, because the adapter and
            // gameOperateListener hold the field's list object.
            PersonalPageActivity.this.gameList.clear();
            PersonalPageActivity.this.gameList.addAll(gameList);
            if (PersonalPageActivity.this.gameList != null) {
                gameAdapter.setGames(PersonalPageActivity.this.gameList);
                gameAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty game list on the viewer's own page asks AddGamePresenter to skip adding
            // games; onAddGameSuccess then runs a full refresh.
            if (targetUserId == UserManager.getUserId()) {
                if (balanceFetcher == null)
                    balanceFetcher = new AddGamePresenter(this);
                balanceFetcher.skipAddGame(UserManager.getUserId());
            }
        }
    }

    /**
     * Presenter callback for an empty result; it shows the same placeholder-or-content choice as
     * showPage does for an empty body.
     */
    @Override
    public void onPersonalPageEmpty() {
        if (gameList.size() <= 0) {
            rlContent.setVisibility(View.GONE);
            rlNoContent.setVisibility(View.VISIBLE);
            setTitleBarState(false);
            tvNoNetwork.setText("");
            ivNoNetworkRetry.setVisibility(View.GONE);
        } else {
            rlContent.setVisibility(View.VISIBLE);
            rlNoContent.setVisibility(View.GONE);
            setTitleBarState(true);
        }
    }

    /**
     * Presenter error callback. A 401 opens the kick-out dialog and still updates the page below.
     */
    @Override
    public void onPersonalPageError(String code, String reason) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        // A failed full load with no games shows the placeholder with the retry icon. The message
        // depends on the network: retry_again when the network is up, no_network_desc when it is
        // down.
        if (loadMode == 0) {  //加载整个页面出错
            if (gameList.size() <= 0) {
                rlContent.setVisibility(View.GONE);
                rlNoContent.setVisibility(View.VISIBLE);
                setTitleBarState(false);
                ivNoNetworkRetry.setVisibility(View.VISIBLE);
            } else {
                rlContent.setVisibility(View.VISIBLE);
                rlNoContent.setVisibility(View.GONE);
                setTitleBarState(true);
            }
            if (NetworkUtil.isNetworkAvailable(this)) {
                tvNoNetwork.setText(getString(R.string.retry_again));
            } else {
                tvNoNetwork.setText(getString(R.string.no_network_desc));
            }
        } else { //加载更多出错
            // A failed load-more shows a blank placeholder message and no retry icon.
            if (gameList.size() <= 0) {
                rlContent.setVisibility(View.GONE);
                rlNoContent.setVisibility(View.VISIBLE);
                setTitleBarState(false);
                tvNoNetwork.setText("");
                ivNoNetworkRetry.setVisibility(View.GONE);
            } else {
                rlContent.setVisibility(View.VISIBLE);
                rlNoContent.setVisibility(View.GONE);
                setTitleBarState(true);
            }
        }
    }

    /**
     * The only place isLoading is cleared, which re-enables refresh and load-more.
     */
    @Override
    public void onPersonalPageFinish() {
        isLoading = false;
    }

    /**
     * 设置监听事件
     */
    private void bindClickListeners() {
        // Every listener is this activity, so each view's id must have a case in onClick for the
        // tap to do anything.
        ivBack.setOnClickListener(this);
        tvAnchorStatus.setOnClickListener(this);
        ivToAttention.setOnClickListener(this);
        ivToAddDynamic.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        tvEditAchievement.setOnClickListener(this);
        tvSendMoney.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        rlToolbar.setOnClickListener(this);
        civAvatar.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llFan.setOnClickListener(this);
        ivToolbarRight.setOnClickListener(this);
        llTopic.setOnClickListener(this);
        tvLookAllComment.setOnClickListener(this);
    }


    /**
     * Updates the bar once more when scrolling stops, so it reflects the final position.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            updateTitleBarOnScroll();
        }
    }

    /**
     * Runs on every scroll frame and reads the avatar's screen position each time.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        updateTitleBarOnScroll();
    }


    /**
     * Pull-to-refresh handler, with the same reset and guard as refreshData.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            pageIndex = 1;
            loadMode = 0;
            loadPersonalData(pageIndex);
        }
    }

    /**
     * Requests pageIndex, which the last response already advanced. When busy or at the end, it
     * only passes !hasMore to setLoadFinish.
     */
    @Override
    public void onLoadMore() {
        Logger.printInfo("加载更多");
        if (!isLoading && hasMore) {
            Logger.printInfo("加载更多1");
            // Must be set before the request, because showPage and showDynamicInfo read loadMode
            // when the response arrives.
            loadMode = 2;
            loadPersonalData(pageIndex);
        } else {
            Logger.printInfo("加载更多2");
            pullToZoomListView.setLoadFinish(!hasMore);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_personal_page_back:
                finishWithAnim(PersonalPageActivity.this);
                break;
            case R.id.rl_toolbar:
                pullToZoomListView.smoothScrollToPosition(0);
                break;
            case R.id.tv_anchor_status:
                // Decides by the button's displayed text. With the anchor_full text, or a profile
                // that is not an anchor, the tap only logs.
                if (tvAnchorStatus.getText().toString().trim().equals(getString(R.string.quickly_with_play))) {
                    Logger.printInfo("马上与Ta玩游戏1");
                    if (personalInfo != null && !personalInfo.equals("")) {
                        if (personalInfo.u_host == 0) {
                            Logger.printInfo("不是主播");

                        } else if (personalInfo.u_host == 1) {
                            intent = new Intent(this, AppointInviteActivity.class);
                            intent.putExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY,
                                    targetUserId);
                            intent.putExtra(AppConstants.INVITE_ANCHOR_NAME_KEY, personalInfo.u_name);
                            intent.putExtra(AppConstants.INVITE_ANCHOR_SIGNATURE_KEY, personalInfo.u_signature);
                            intent.putExtra(AppConstants.INVITE_ANCHOR_URL_KEY, personalInfo.u_url);
                            startActivityWithAnim(PersonalPageActivity.this, intent);
                        }
                    }
                } else {
                    Logger.printInfo("马上与Ta玩游戏2");
                }
                break;
            case R.id.iv_to_attention:
                if (!UserManager.isLoggedIn()) {
                    gotoLogin();
                } else {
                    if (attentionPresenter == null) {
                        attentionPresenter = new FollowPresenter(this);
                    }
                    // Taps while a follow request is in flight are ignored. The current
                    // followState is sent, and the icon and state flip in onFollowStateChanged.
                    if (!isFollowing)
                        attentionPresenter.toggleFollow(RequestParams.interactionParams(
                                UserManager.getUserId(), targetUserId, followState, UserManager.getUserInfo().u_url));
                }
                break;
            case R.id.iv_to_add_dynamic:
                if (!UserManager.isLoggedIn()) {
                    gotoLogin();
                } else {
                    Logger.printInfo("添加动态");
                    intent = new Intent(this, PublishDynamicActivity.class);
                    startActivityWithAnim(this, intent);
                }
                break;
            // Opens the browser at index 0 of imageUrls, which is empty until the profile has
            // loaded.
            case R.id.circleimageview_personal_page:
                intent = new Intent(this, ImageBrowserActivity.class);
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls", imageUrls);
                startActivityWithAnim(this, intent);
                break;
            // Opens the follow list only when the count is non-zero. is_from_page 1 here and 2 in
            // the fan case choose which list the screen shows.
            case R.id.ll_personal_page_attention:
                if (personalInfo != null && !personalInfo.equals("") && personalInfo.u_aNumber != 0) {
                    intent = new Intent(this, AttentionFanActivity.class);
                    intent.putExtra("is_from_page", 1);
                    intent.putExtra("attention_fan_tid", targetUserId);
                    intent.putExtra("gender", personalInfo.u_sex);
                    startActivityWithAnim(this, intent);
                }
                break;
            case R.id.ll_personal_page_fan:
                if (personalInfo != null && !personalInfo.equals("") && personalInfo.u_moods != 0) {
                    intent = new Intent(this, AttentionFanActivity.class);
                    intent.putExtra("is_from_page", 2);
                    intent.putExtra("attention_fan_tid", targetUserId);
                    intent.putExtra("gender", personalInfo.u_sex);
                    startActivityWithAnim(this, intent);
                }
                break;
            // Opens the topic screen unless the topic count is exactly "0".
            case R.id.ll_topic:
                if (personalInfo != null && !personalInfo.equals("") && !"0".equals(personalInfo.d_tNumber)) {
                    intent = new Intent(this, PersonalTopicActivity.class);
                    intent.putExtra(AppConstants.TOPIC_PERSONAL_ID_KEY, targetUserId);
                    startActivityWithAnim(PersonalPageActivity.this, intent);
                }
                break;
            // Logged-in viewers go through the storage-permission check before the chat opens.
            case R.id.tv_send_msg:
                if (!UserManager.isLoggedIn()) {
                    gotoLogin();
                } else {
                    Logger.printInfo("当前张号id为:" + targetUserId);
                    checkPermissionAndChat();
                }
                break;
            case R.id.tv_edit_achievement:
                Logger.printInfo("编辑成就");
                intent = new Intent(this, EditPersonalAchievementActivity.class);
                // Passes 15 as write_info_max_num, and the current achievement text when there is
                // one.
                intent.putExtra("write_info_max_num", 15);
                intent.putExtra("write_title_name",
                        getString(R.string.live_anchor_achievement_title));
                if (personalInfo != null && !personalInfo.equals("") && !TextUtils.isEmpty(personalInfo.a_achievement)) {
                    intent.putExtra("anchor_personal_achievement", personalInfo.a_achievement);
                }
                startActivityWithAnim(this, intent);
                break;
            // Starts the gift flow. The viewer's own user info is loaded first (onUserInfoStart
            // shows a balance dialog), and onUserInfoLoaded opens the gift dialog once the fresh
            // balance is stored.
            case R.id.tv_send_money:
                if (!UserManager.isLoggedIn()) {
                    gotoLogin();
                } else {
                    if (sendMoneyPresenter == null) {
                        sendMoneyPresenter = new UserInfoPresenter(this);
                    }
                    sendMoneyPresenter.loadUserInfo(UserManager.getUserId());
                }
                break;
            case R.id.tv_look_all_comment:
                intent = new Intent(this, AllOrderCommentsActivity.class);
                intent.putExtra(AppConstants.ORDER_COMMENT_ANCHOR_ID_KEY, targetUserId + "");
                startActivityWithAnim(this, intent);
                break;
            case R.id.iv_switch:
                ToastUtils.showShortToast("更改");
                break;
            // Asks the NIM friend service whether the target id, as a string, is already
            // blacklisted; if so it shows a toast, otherwise the confirm dialog.
            case R.id.iv_toolbar_right:
                if (!UserManager.isLoggedIn()) {
                    gotoLogin();
                } else {
                    if (NIMClient.getService(FriendService.class).isInBlackList(targetUserId + "")) {
                        ToastUtils.showLongToast(getString(R.string.add_black_list_has_account));
                    } else {
                        showBlackListDialog(getString(R.string.add_black_list_tip), getString(R.string.add_black_list_desc));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示加入黑名单的确认框
     */
    public void showBlackListDialog(String tip, String content) {
        // A fresh content view is inflated on each call while the Dialog object is reused, so the
        // click listeners below always belong to the view that is showing.
        View view = View.inflate(this, R.layout.show_again_confrim_dialog, null);
        TextView tip_text = (TextView) view.findViewById(R.id.tv_tip);
        TextView content_text = (TextView) view.findViewById(R.id.tv_content);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tip_text.setText(tip);
        content_text.setText(content);
        if (blackListDialog == null) {
            blackListDialog = new Dialog(this, R.style.DialogStyle);
        }
        blackListDialog.setCancelable(true);
        blackListDialog.setContentView(view, new LinearLayout.LayoutParams(AndroidUtils.dp2px(this, 280),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackListDialog.dismiss();
            }
        });
        // 确定
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously; its callback only shows toasts and leaves this
                // page unchanged.
                NIMClient.getService(FriendService.class).addToBlackList(targetUserId + "")
                        .setCallback(new RequestCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBlackListAdded((Void) o);
                            }

                            public void onBlackListAdded(Void param) {
                                ToastUtils.showShortToast(getString(R.string.add_black_list_success));
                            }

                            @Override
                            public void onFailed(int code) {
                                // Failure code 408 shows the no-network message; any other code,
                                // or an exception, shows the generic failure text.
                                if (code == 408) {
                                    ToastUtils.showShortToast(getString(R.string.no_network_desc));
                                } else {
                                    ToastUtils.showShortToast(getString(R.string.add_black_list_fail));
                                }
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                ToastUtils.showShortToast(getString(R.string.add_black_list_fail));
                            }
                        });
                // Closes the dialog at once, before the blacklist result arrives.
                blackListDialog.dismiss();
            }
        });
        blackListDialog.show();
    }

    /**
     * 检查权限并进入私信
     */
    @PermissionRequest(value = 200)
    private void checkPermissionAndChat() {
        // Request code 200 here matches the annotation and the check in onPermissionsDenied.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(this, permissions)) { //有权限
            //进入私信
            startChat();
        } else { //没有权限，申请权限
            PermissionUtils.requestPermissions(this,
                    "私信需要以下权限:\n\n访问您设备的存储空间",
                    200, permissions);
        }
    }

    /**
     * Forwards the results so that PermissionUtils can call onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给PermissionUtils处理
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only logs; the chat is opened by startChat, which checkPermissionAndChat calls only when the
     * permission is already held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("授权成功");
    }

    /**
     * Shows the refusal toast only for request code 200, the chat permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("授权失败");
        if (requestCode == 200) {
            ToastUtils.showShortToast("您拒绝了「私信」所需要的相关权限!");
        }
    }

    /**
     * 进入私信聊天
     */
    private void startChat() {
        // Checks the network, fetches the target's NIM user info from the server, and opens the
        // chat only after that fetch succeeds. The fetched info itself is not used.
        if (NetworkUtil.isNetworkAvailable(this)) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(targetUserId + "", new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    onUserInfoLoaded((NimUserInfo) o);
                }

                public void onUserInfoLoaded(NimUserInfo param) {
                    try {
                        // Any exception while opening the chat is shown as the no-network toast.
                        ChatHelper.startChat(PersonalPageActivity.this, targetUserId + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }
                }

                @Override
                public void onFailed(int code) {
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
    }

    /**
     * Found in initViews from the noHeaderView layout; showPersonalInfo and showCommentInfo toggle
     * their visibility.
     */
    private RelativeLayout rlAchievement, rlShowOrderComment;

    /**
     * Uses the avatar's screen y to pick one of three states: transparent at the top, a solid bar
     * once scrolled past the header, or a reset when the avatar is low on screen.
     */
    private void updateTitleBarOnScroll() {
        int[] imgLoc = new int[2];
        civAvatar.getLocationOnScreen(imgLoc);
        // Example: with the avatar at y 300 the bar resets; at y 100, with the list still on its
        // first item, the middle branch runs.
        if (imgLoc[1] < PERSONAL_PAGE_ALPHA_MAX + 55) {
            titleBarTransparent = false;
            if (pullToZoomListView.getFirstVisiblePosition() < 1
                    && imgLoc[1] >= 0) {
                //渐变色显示背景
                Logger.printInfo("更新图片背景2");
                // Example: y 100 gives alpha 155. Unless alpha is exactly 255 (y 0), the branch
                // below then repaints both bars transparent and clears the title, so the colour
                // set here does not remain.
                titleScrollAlpha = 255 - imgLoc[1];
                statusBarView.setBackgroundColor(Color.argb(titleScrollAlpha, 0xE8,
                        0x4C, 0x36));
                rlToolbar.setBackgroundColor(Color.argb(titleScrollAlpha, 0xE8,
                        0x4C, 0x36));
                if (titleScrollAlpha == 255) {
                    Logger.printInfo("更新图片背景21");
                    statusBarView
                            .setBackgroundColor(Color.argb(titleScrollAlpha, 0xE8, 0x4C, 0x36));
                    rlToolbar.setBackgroundColor(Color.argb(titleScrollAlpha, 0xE8, 0x4C, 0x36));
                    tvPersonalName.setText(tvPageName.getText().toString());
                } else {
                    Logger.printInfo("更新图片背景22");
                    statusBarView.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    rlToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tvPersonalName.setText("");
                }
            } else {
                Logger.printInfo("更新图片背景1");
                // Past the first item or with a negative y, the bar turns solid primary and shows
                // the name. Setting alpha to 255 stops later scroll frames from repainting it.
                if (titleScrollAlpha != 255) {
                    rlToolbar.setBackgroundColor(getResources().getColor(
                            R.color.colorPrimary));
                    statusBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    titleScrollAlpha = 255;
                    tvPersonalName.setText(tvPageName.getText().toString());
                }
            }
        } else {
            resetTitleBar();
        }
    }

    /**
     * Runs on each scroll frame while the avatar is low; titleBarTransparent limits the repaint to
     * the first such frame. titleScrollAlpha is not changed here.
     */
    private void resetTitleBar() {
        //恢复全透明
        if (!titleBarTransparent) {
            titleBarTransparent = true;
            statusBarView.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            rlToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvPersonalName.setTextColor(getResources().getColor(android.R.color.white));
            tvPersonalName.setText("");
        }
    }

    /**
     * Detaches every presenter that was created, so late responses do not call back into this
     * destroyed activity, and clears the dynamic_back flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (balanceFetcher != null)
            balanceFetcher.detachView();
        if (personalPresenter != null)
            personalPresenter.detachView();
        if (attentionPresenter != null)
            attentionPresenter.detachView();
        if (sendMoneyPresenter != null)
            sendMoneyPresenter.detachView();
        if (paymentPresenter != null)
            paymentPresenter.detachView();
        PrefsHelper.saveBoolean(this, "dynamic_back", false);
    }

    /**
     * The balance dialog is built once and reused for later gift attempts; onUserInfoFinish
     * dismisses it.
     */
    @Override
    public void onUserInfoStart() {
        if (balanceDialog == null) {
            balanceDialog = LoadingDialogs.createLoadingDialogWithText(this,
                    getString(R.string.inquiry_balance));
        }
        this.balanceDialog.show();

    }

    /**
     * Set before the follow request is sent and cleared in onFollowEnd; the follow click checks it
     * to drop repeat taps.
     */
    @Override
    public void onFollowStart() {
        isFollowing = true;
    }

    /**
     * Ignores the response body and flips the local state: 0 becomes 1 with the followed icon, 1
     * becomes 0 with the add icon.
     */
    @Override
    public void onFollowStateChanged(IdListResponse response) {
        if (followState == 0) { //未关注
            ivToAttention.setImageResource(R.mipmap.per_ic_follow_concern);
            ToastUtils.showShortToast(getString(R.string.attention_success));
            followState = 1;
        } else if (followState == 1) { //已关注
            ivToAttention.setImageResource(R.mipmap.per_ic_follow_add);
            ToastUtils.showShortToast(getString(R.string.cancel_attention));
            followState = 0;
        }
    }

    /**
     * Always shows the add icon and leaves followState unchanged, so on a page already followed
     * the icon and state no longer match until the next load.
     */
    @Override
    public void onFollowError(String code, String reason) {
        ivToAttention.setImageResource(R.mipmap.per_ic_follow_add);
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onFollowEnd() {
        isFollowing = false;
    }

    /**
     * Stores the fresh user detail, then opens a new gift dialog. A gift costing more than the
     * stored u_balance goes to the payment screen (is_from_page 2); otherwise the gift is sent
     * directly. A non-empty, non-numeric u_balance makes Double.parseDouble throw.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse response) {
        // An empty body does nothing, so no gift dialog opens.
        if (response._data != null && !response._data.equals("")) {
            UserManager.saveUserInfo(response._data);
            // A new GiftDialog is made on each balance load, and the field keeps the latest so
            // that onGiftSuccess dismisses that one.
            giftDialog = new GiftDialog(this);
            giftDialog.show();
            giftDialog.setOnGiftSelectListener(new OnGiftConfirmListener() {
                @Override
                public void onGiftConfirmed(String giftDiamonds, Double giftPrice, int giftType) {
                    if (!TextUtils.isEmpty(UserManager.getUserInfo().u_balance) && Double.parseDouble(UserManager.getUserInfo().u_balance) < giftPrice) { //余额不足
                        Intent intent = new Intent(PersonalPageActivity.this, ConfirmPayActivity.class);
                        intent.putExtra("is_from_page", 2);
                        intent.putExtra(AppConstants.PAY_NAME_KEY, giftDiamonds);
                        intent.putExtra(AppConstants.PAY_PRICE_KEY, giftPrice);
                        intent.putExtra(AppConstants.PAY_ANCHOR_ID_KEY, targetUserId + "");
                        intent.putExtra(AppConstants.PAY_GIFT_TYPE_KEY, giftType);
                        startActivityWithAnim(PersonalPageActivity.this, intent);
                        // Only the insufficient-balance path closes the dialog here; the direct
                        // send closes it in onGiftSuccess.
                        giftDialog.dismiss();
                    } else {
                        //开始转账
                        if (paymentPresenter == null)
                            paymentPresenter = new GiftPresenter(PersonalPageActivity.this);
                        // The send request carries the viewer id, the gift price, the target id
                        // and the gift type.
                        paymentPresenter.sendGift(RequestParams.moneyTransferParams(UserManager.getUserId()
                                , giftPrice, targetUserId, giftType));
                    }
                }
            });
        }
    }

    /**
     * 401 opens the kick-out dialog; otherwise the toast tells a failed balance query apart from a
     * missing network.
     */
    @Override
    public void onUserInfoError(String code, String reason) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(getString(R.string.inquiry_balance_fail));
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    /**
     * Runs after either success or error and closes the balance dialog shown in onUserInfoStart.
     */
    @Override
    public void onUserInfoFinish() {
        if (balanceDialog != null)
            balanceDialog.dismiss();
    }

    /**
     * 支付框
     */
    @Override
    public void onGiftStart() {
        // Built once with the payment-in-progress text and reused; onGiftFinish dismisses it.
        if (paymentDialog == null) {
            paymentDialog = LoadingDialogs.createLoadingDialogWithText(this, "请求支付中...");
        }
        paymentDialog.show();
    }

    @Override
    public void onAddGameStart() {

    }

    /**
     * After the add-game skip succeeds, a full reload shows the updated page.
     */
    @Override
    public void onAddGameSuccess(StringListResponse response) {
        onRefresh();
    }

    @Override
    public void onAddGameFailure(String code, String reason) {
        // Same handling as onPersonalPageError: a 401 also updates the page, and the retry icon
        // shows only for a failed full load with no games.
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        if (loadMode == 0) {  //加载整个页面出错
            if (gameList.size() <= 0) {
                rlContent.setVisibility(View.GONE);
                rlNoContent.setVisibility(View.VISIBLE);
                setTitleBarState(false);
                ivNoNetworkRetry.setVisibility(View.VISIBLE);
            } else {
                rlContent.setVisibility(View.VISIBLE);
                rlNoContent.setVisibility(View.GONE);
                setTitleBarState(true);
            }
            if (NetworkUtil.isNetworkAvailable(this)) {
                tvNoNetwork.setText(getString(R.string.retry_again));
            } else {
                tvNoNetwork.setText(getString(R.string.no_network_desc));
            }
        } else { //加载更多出错
            if (gameList.size() <= 0) {
                rlContent.setVisibility(View.GONE);
                rlNoContent.setVisibility(View.VISIBLE);
                setTitleBarState(false);
                tvNoNetwork.setText("");
                ivNoNetworkRetry.setVisibility(View.GONE);
            } else {
                rlContent.setVisibility(View.VISIBLE);
                rlNoContent.setVisibility(View.GONE);
                setTitleBarState(true);
            }
        }
    }

    @Override
    public void onAddGameFinish() {

    }

    /**
     * Closes the payment dialog whatever the outcome of the gift request.
     */
    @Override
    public void onGiftFinish() {
        if (this.paymentDialog != null) {
            this.paymentDialog.dismiss();
        }
    }

    @Override
    public void onPrivateMessageStart() {

    }

    @Override
    public void onPrivateMessageFinish() {

    }

    @Override
    public void onGiftSuccess(StringListResponse response) {
        // giftDialog is set in onUserInfoLoaded before any gift can be sent from it.
        giftDialog.dismiss();
        ToastUtils.showShortToast(getString(R.string.gift_send_success));
    }

    @Override
    public void onPrivateMessageSuccess(StringListResponse response) {

        Logger.printInfo("发送成功了。。");
    }


    @Override
    public void onPrivateMessageError(String code, String reason) {
    }

    /**
     * Outside the 401 and offline cases the toast shows the server's code and reason joined with
     * no separator.
     */
    @Override
    public void onPayError(String code, String reason) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(code + reason);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    /**
     * Scrolls to the top, the same as tapping the toolbar.
     */
    @Override
    public void onFloatingClick() {
        if (pullToZoomListView != null) {
            pullToZoomListView.smoothScrollToPosition(0);
        }
    }
}
