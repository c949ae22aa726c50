/*
 * Shows one order's detail screen: it loads the order through OrderDetailPresenter, fills a
 * RecyclerView header with the order and its status, and lists the order's users below it.
 * Presenter callbacks (showLoading, onOrderDetailSuccess, onOrderDetailError, hideLoading) switch
 * between the content, empty and no-network layouts, with an already loaded order keeping the
 * content visible. The single action button either completes the order or opens commenting,
 * depending on sc_statues. A scroll listener shrinks and fades the toolbar avatar using positions
 * measured once after layout. Chat is opened after a storage-permission check, network check and a
 * remote user-info lookup.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.PlayerAdapter;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.model.OrderDetailResponse;
import com.galsario.galsario.model.OrderInfo;
import com.galsario.galsario.model.OrderUser;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.CommentPresenter;
import com.galsario.galsario.presenter.OrderCompletePresenter;
import com.galsario.galsario.presenter.OrderDetailPresenter;
import com.galsario.galsario.view2.OrderCommentView;
import com.galsario.galsario.view2.OrderDetailView;
import com.galsario.galsario.view2.OrderCompleteView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.dialog.CommentOrderDialog;
import com.galsario.galsario.view.dialog.OrderCompleteDialog;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the detail, comment and complete view callbacks for its three presenters plus the
 * permission callback, so every network result and permission answer comes back into this class.
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailView, OrderCommentView, OrderCompleteView, PermissionUtils.PermissionCallback {

    private static final int STORAGE_PERMISSION_REQUEST_CODE = 222;
    private TextView gameAreaText;

    private LinearLayout buttonLayout;
    private GridView gridView;
    private int columnCount;

    private View middleView;

    private View topView;

    // true while the order detail request is running
    private boolean isLoadingDetail = false;
    // current on-screen location of the name text while the list scrolls
    private int[] scrollLocation;
    /**
     * Screen Y of the name text after the first layout; it stays 0 until measured, and the scroll
     * listener does nothing while it is 0.
     */
    private int initialNameY;
    // width of the avatar in the toolbar area
    private int avatarWidth;
    // bottom of the toolbar, relative to the top of the screen
    private int toolbarBottom;

    private RelativeLayout toolbarLayout;

    private ViewGroup.LayoutParams headerLayoutParams;

    private PtrCommonFrameLayout ptrLayout;

    /**
     * Both presenters are created lazily on first use and detached in onDestroy only if they
     * exist.
     */
    private OrderDetailPresenter detailPresenter;
    private OrderCompletePresenter actionPresenter;

    private RelativeLayout noContentLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout noNetworkLayout;
    private TextView noNetworkText;
    private ImageView noContentBackImage;

    private CommentOrderDialog commentDialog;
    private CommentPresenter commentPresenter;

    /**
     * The most recently loaded order; null until the first successful load, and read by nearly
     * every click handler and callback afterwards.
     */
    private OrderInfo order;
    private Dialog loadingDialog;
    private Dialog progressDialog;

    private RecyclerView recyclerView;
    private CircleImageView orderHeaderImage;

    private PlayerAdapter adapter;
    private List<OrderUser> items;

    private CircleImageView headerImage;
    private TextView nameText;
    private TextView moneyText;
    private TextView progressingText;
    private TextView doneText;

    private TextView titleText;

    private ImageView anchorImage;
    private ImageView statusImage;

    private ImageView gameImage;
    private TextView serviceTitleText;
    private TextView serviceTimeText;
    private TextView descText;
    private TextView payMoneyText;
    private TextView serviceText;
    private TextView orderTimeText;
    private TextView orderNumberText;
    private TextView leaveText;
    private TextView meetProblemText;
    private TextView confirmButton;
    private TextView peopleText;
    private TextView gameNameText;

    /**
     * Sent together with orderType to the detail request; both default to 0 when the launching
     * intent lacks the extra.
     */
    private int orderId;

    private int orderType;

    private String orderNo;

    /**
     * Set just before startChat by either the player list or the toolbar, and read later by the
     * asynchronous chat flow, so it always holds the last requested recipient.
     */
    private String chatUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must exist before the load starts, because presenter callbacks write straight into
        // them.
        setContentView(R.layout.activity_order_detail);

        initViews();
        loadOrderDetail();
        // Listeners are bound after initViews because they attach to the adapter and header views
        // created there.
        bindListeners();
    }

    private void bindListeners() {

        meetProblemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("");

                // Clicks before the first load succeeds are ignored, since the order number comes
                // from the loaded order.
                if (order != null) {
                    Intent intent = new Intent(OrderDetailActivity.this, OrderDetailMeetProblemActivity.class);
                    intent.putExtra(AppConstants.ORDER_NUMBER_KEY, order.sc_number);
                    startActivityWithAnim(OrderDetailActivity.this, intent);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.printInfo("");

                if (order != null) {
                    // Status 0 and 1 make the button confirm completion; status 2 makes it a
                    // comment action; any other value does nothing.
                    if (order.sc_statues == 0 || order.sc_statues == 1) {

                        confirmOrder();

                    } else if (order.sc_statues == 2) {

                        onCommentClicked();

                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u540d\u5b57\u7684\u521d\u59cb\u4f4d\u7f6e -- " + initialNameY);

                // Measures where the name text sits now; compared against initialNameY and
                // toolbarBottom to pick one of three header states.
                nameText.getLocationOnScreen(scrollLocation);

                Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u540d\u5b57\u79fb\u52a8\u4e4b\u540e\u7684\u4f4d\u7f6e -------- " + scrollLocation[1]);
                Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u540d\u5b57\u7684\u521d\u59cb\u4f4d\u7f6e\u4e0e\u79fb\u52a8\u4e4b\u540e\u7684\u4f4d\u7f6e\u7684\u5dee -------- " + (scrollLocation[1] - initialNameY));

                Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u5f53\u524dRecyclerView\u79fb\u52a8\u7684\u8ddd\u79bb\u662f:  -------- " + dy);
                Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u5f53\u524d\u5934\u50cf\u7684\u5bbd\u5ea6\u662f:  -------- " + avatarWidth);
                Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u5f53\u524dToolBar\u7684\u5e95\u90e8\u7eb5\u5750\u6807\u662f:  -------- " + toolbarBottom);

                // Until all layout measurements have arrived the animation is skipped, so an early
                // scroll leaves the avatar untouched.
                if (initialNameY == 0 || avatarWidth == 0) {

                    return;

                } else {

                    // name has scrolled under the toolbar: show the title instead of the avatar
                    if (scrollLocation[1] < toolbarBottom) {

                        headerImage.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);

                        titleText.setText(getString(R.string.order_detail));

                    } else if (scrollLocation[1] >= initialNameY) {

                        // Back at or below its starting position the avatar is restored to its
                        // full measured size and opacity, undoing any earlier shrink.
                        headerImage.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
                        layoutParams.width = avatarWidth;
                        layoutParams.height = avatarWidth;
                        headerImage.setLayoutParams(layoutParams);
                        headerImage.setAlpha(1f);

                    } else {

                        headerImage.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);

                        // shrink and fade the avatar in proportion to the scrolled distance
                        int offset = Math.abs(scrollLocation[1] - initialNameY);
                        // Example: initialNameY 600, toolbarBottom 200, current Y 400 gives offset
                        // 200 and maxOffset 400, so ratio is 0.5.
                        int maxOffset = initialNameY - toolbarBottom;
                        float ratio = 1 - (float) offset / maxOffset;
                        // Adding 0.5 before the int cast rounds to nearest: with avatarWidth 100
                        // and ratio 0.5 the width becomes 50 and the alpha 0.5.
                        int curWidth = (int) (ratio * avatarWidth + 0.5f);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
                        layoutParams.width = curWidth;
                        layoutParams.height = curWidth;
                        headerImage.setLayoutParams(layoutParams);
                        headerImage.setAlpha(1 - (float) offset / maxOffset);

                    }
                }
            }
        });

        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long itemId) {

                // position 0 is the header view
                if (position != 0 && items.size() > 0) {
                    Intent intent = new Intent(OrderDetailActivity.this, PersonalPageActivity.class);
                    // Subtracting one maps the adapter position past the header row to the items
                    // list; u_id has to parse as an int or parseInt throws.
                    intent.putExtra("send_to_personal_user_id", Integer.parseInt(items.get(position - 1).u_id));
                    startActivityWithAnim(OrderDetailActivity.this, intent);
                }
            }
        });

        adapter.setSendMessageListener(new PlayerAdapter.OnSendMessageListener() {
            @Override
            public void onSendMessage(final String userId) {

                // Stores the recipient in the shared field because the permission and user-info
                // steps read it later.
                chatUserId = userId;
                startChat();

            }
        });

        noContentBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishWithAnim(OrderDetailActivity.this);
            }
        });
    }

    private void confirmOrder() {

        // The dialog only asks for confirmation; the request is sent from its confirm callback.
        final OrderCompleteDialog dialog = new OrderCompleteDialog(this);
        dialog.show();

        dialog.setOnOrderCompleteListener(new OrderCompleteDialog.OrderCompleteListener() {
            @Override
            public void onConfirmClick() {

                if (actionPresenter == null) {
                    actionPresenter = new OrderCompletePresenter(OrderDetailActivity.this);
                }

                if (order != null && !order.equals("")) {
                    // Sends the current user id and the order's sc_id; the presenter reports back
                    // through onCompleteOrderStart, Success or Failed, and Finished.
                    actionPresenter.completeOrder(RequestParams.cancelCollectParams(UserManager.getUserId(), order.sc_id));
                }

                // Dismissed whether or not a request was sent.
                dialog.dismiss();
            }
        });
    }

    private void initViews() {

        // Both ids fall back to 0 when the intent omits them.
        orderId = getIntent().getIntExtra(AppConstants.USER_ID_KEY, 0);
        orderType = getIntent().getIntExtra(AppConstants.ORDER_ID_KEY, 0);

        noContentLayout = (RelativeLayout) findViewCompat(R.id.rl_no_content);
        noNetworkLayout = (RelativeLayout) findViewCompat(R.id.rl_network_view);
        noNetworkText = (TextView) findViewCompat(R.id.tv_no_network_view);
        noContentBackImage = (ImageView) findViewCompat(R.id.iv_no_content_back);

        contentLayout = (RelativeLayout) findViewCompat(R.id.rl_content);

        setupToolbar("", this, 0, getString(R.string.message), 0);

        ptrLayout = (PtrCommonFrameLayout) findViewCompat(R.id.ptr_order_detail);

        headerImage = (CircleImageView) findViewById(R.id.iv_order_detail_header);

        items = new ArrayList<>();

        //RecyclerView
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_order_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets RecyclerView skip relayout of itself when only item contents change.
        recyclerView.setHasFixedSize(true);

        adapter = new PlayerAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);

        // Load-more is off because the whole user list arrives with the detail response; the
        // helper's footer is kept only as bottom spacing.
        adapter.setLoadMoreEnabled(false);

        // footer height of 6dp
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 6);

        //Header
        View headerView = View.inflate(this, R.layout.item_order_detail_header, null);

        LinearLayout topHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_top_header);
        // Forces the header row to full screen width, since the view was inflated without a parent
        // to size it against.
        topHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The header occupies adapter position 0, which is why item clicks and the items list are
        // offset by one.
        adapter.addHeaderView(headerView);

        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        anchorImage = (ImageView) headerView.findViewById(R.id.iv_anchor);
        moneyText = (TextView) headerView.findViewById(R.id.tv_order_detail_money);
        progressingText = (TextView) headerView.findViewById(R.id.tv_progressing_status);
        statusImage = (ImageView) headerView.findViewById(R.id.iv_status);
        doneText = (TextView) headerView.findViewById(R.id.tv_done_status);

        serviceTitleText = (TextView) headerView.findViewById(R.id.tv_order_detail_name);
        serviceTimeText = (TextView) headerView.findViewById(R.id.tv_order_detail_time);
        descText = (TextView) headerView.findViewById(R.id.tv_order_detail_desc);
        gameImage = (ImageView) headerView.findViewById(R.id.iv_game);
        gameNameText = (TextView) headerView.findViewById(R.id.tv_game_name);
        gameAreaText = (TextView) headerView.findViewById(R.id.tv_game_area);
        payMoneyText = (TextView) headerView.findViewById(R.id.tv_order_pay_money);

        serviceText = (TextView) headerView.findViewById(R.id.tv_order_service);
        orderTimeText = (TextView) headerView.findViewById(R.id.tv_order_time);
        orderNumberText = (TextView) headerView.findViewById(R.id.tv_order_number);
        leaveText = (TextView) headerView.findViewById(R.id.tv_order_leave);

        buttonLayout = (LinearLayout) headerView.findViewById(R.id.ll_button);
        meetProblemText = (TextView) headerView.findViewById(R.id.tv_meet_problem);
        middleView = headerView.findViewById(R.id.view_middle);

        confirmButton = (TextView) headerView.findViewById(R.id.tv_confirm_complete);

        peopleText = (TextView) headerView.findViewById(R.id.tv_order_people);
        orderHeaderImage = (CircleImageView) headerView.findViewById(R.id.iv_order_header);

        //Toolbar
        toolbarLayout = (RelativeLayout) findViewCompat(R.id.rl_toolbar);

        topView = findViewCompat(R.id.view_order_detail_top);
        titleText = (TextView) findViewCompat(R.id.tv_title);

        // pull to refresh
        setupPullRefresh(ptrLayout);

        // align the refresh header's text and indicator to the bottom center
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) ptrLayout.getHeader().findViewById(R.id.ptr_classic_header_rotate_view_header_text).getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) ptrLayout.getHeader().findViewById(R.id.ptr_classic_header_rotate_view_header_fl).getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Must run after nameText, toolbarLayout and headerImage are assigned, because it
        // registers observers on them.
        registerLayoutListeners();
    }

    /**
     * Records, once laid out, the positions and sizes used by the scroll animation.
     */
    private void registerLayoutListeners() {

        // Allocated once and reused by the scroll listener and onRefreshStart to avoid an array
        // per scroll event.
        scrollLocation = new int[2];

        // initial on-screen position of the name
        nameText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int[] location = new int[2];
                nameText.getLocationOnScreen(location);
                initialNameY = location[1];

                // One-shot: removed after the first layout so later layouts, when the list has
                // scrolled, cannot overwrite the starting position.
                nameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // bottom of the toolbar
        toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int[] location = new int[2];
                toolbarLayout.getLocationOnScreen(location);

                // Example: a toolbar at screen Y 50 with height 150 gives 200; adding 6dp (18px at
                // density 3) makes it 218, so the title appears slightly before the name fully
                // reaches the toolbar.
                toolbarBottom = location[1] + toolbarLayout.getHeight();
                // move the toolbar bottom down by 6dp
                int dp6 = AndroidUtils.dp2px(OrderDetailActivity.this, 6);
                toolbarBottom += dp6;

                nameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // avatar width
        headerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Full avatar width, used as the 100% size for the shrink ratio; a 0 here also
                // disables the scroll animation.
                avatarWidth = headerImage.getWidth();

                nameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();

        // Pull-to-refresh reuses the normal load, so it is also skipped while a load is running.
        loadOrderDetail();
    }

    @Override
    public void onRefreshStart() {
        super.onRefreshStart();

        nameText.getLocationOnScreen(scrollLocation);

        Logger.logVerbose("RecyclerView\u6ed1\u52a8", "\u540d\u5b57\u79fb\u52a8\u4e4b\u540e\u7684\u4f4d\u7f6e -------- " + scrollLocation[1]);

        // Name at or above its starting position means the list is not pulled down, so the toolbar
        // avatar shows and the in-header avatar hides.
        if (scrollLocation[1] <= initialNameY) {

            headerImage.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);

            orderHeaderImage.setVisibility(View.INVISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);

        } else {

            // Swaps only when the toolbar set is still visible, so repeated refresh-start calls
            // while pulled down do nothing more.
            if (headerImage.getVisibility() == View.VISIBLE && topView.getVisibility() == View.VISIBLE) {

                headerImage.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);

                orderHeaderImage.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);

            }
        }
    }

    private void loadOrderDetail() {

        if (detailPresenter == null) {
            detailPresenter = new OrderDetailPresenter(this);
        }

        // The flag is set in showLoading and cleared in hideLoading, so a refresh during a running
        // request sends no second request.
        if (!isLoadingDetail) {
            detailPresenter.loadOrderDetail(RequestParams.collectParams(orderId, orderType));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkKickedOut(this);
    }

    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();

        Logger.printInfo("");

        // Chats with the order's a_id; this reads the loaded order, so it relies on the order
        // having been loaded.
        chatUserId = order.a_id + "";

        startChat();
    }

    private void checkPermissionAndChat() {

        // Shows a no-network toast instead of contacting the chat service when the device is
        // offline.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // A kicked-out session shows the kick-out dialog rather than attempting the lookup.
            if (NIMClient.getStatus() != StatusCode.KICKOUT && NIMClient.getStatus() != StatusCode.KICK_BY_OTHER_CLIENT) {

                // The user info is fetched remotely first; the chat is opened only from onSuccess,
                // while failure or exception show the no-network toast.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(chatUserId, new RequestCallback<NimUserInfo>() {
                    @Override
                    public void onSuccess(NimUserInfo userInfo) {

                        openChat(userInfo);

                    }

                    @Override
                    public void onFailed(int code) {

                        Logger.printInfo(chatUserId + "" + code);
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }

                    @Override
                    public void onException(Throwable exception) {

                        Logger.printInfo(chatUserId + "");
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }

                    public void openChat(NimUserInfo userInfo) {

                        try {
                            Logger.printInfo(chatUserId + "");
                            // Any exception while opening the chat is caught and shown as the
                            // no-network toast instead of crashing.
                            ChatHelper.startChat(OrderDetailActivity.this, chatUserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(getString(R.string.no_network_desc));
                        }
                    }
                });

            } else {

                LoadingDialogs.showKickOutDialog(this);
            }
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    /**
     * Checks the storage permission before opening the chat and requests it when missing.
     */
    @PermissionRequest(STORAGE_PERMISSION_REQUEST_CODE)
    private void startChat() {
        String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without storage permission this only requests it and returns; the chat is not opened in
        // that call.
        if (!PermissionUtils.hasPermissions(this, params)) {
            PermissionUtils.requestPermissions(this, "\u79c1\u4fe1\u9700\u8981\u4ee5\u4e0b\u6743\u9650:\n\n\u8bbf\u95ee\u60a8\u8bbe\u5907\u7684\u5b58\u50a8\u7a7a\u95f4", STORAGE_PERMISSION_REQUEST_CODE, params);
        } else {

            Logger.printInfo("" + chatUserId);

            checkPermissionAndChat();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionUtils, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; nothing here reopens the chat after a grant.
        Logger.printInfo("");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("");

        // Literal 222 matches STORAGE_PERMISSION_REQUEST_CODE, so the toast shows only for the
        // chat permission request.
        if (requestCode == 222) {
            ToastUtils.showShortToast("\u60a8\u62d2\u7edd\u4e86\u300c\u79c1\u4fe1\u300d\u6240\u9700\u8981\u7684\u76f8\u5173\u6743\u9650!");
        }
    }

    @Override
    public void showLoading() {

        // Marks a load in progress; loadOrderDetail checks this flag to avoid duplicate requests.
        isLoadingDetail = true;

        // With no order yet the empty layout shows during loading, and the no-network layout is
        // cleared from any previous failure.
        if (order == null || order.equals("")) {

            contentLayout.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);

        } else {

            contentLayout.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderDetailSuccess(OrderDetailResponse response) {

        // An empty response body keeps an already shown order on screen and only shows the empty
        // layout when nothing was loaded before.
        if (response._data == null || response._data.equals("")) {

            if (order == null || order.equals("")) {

                contentLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);

            } else {

                contentLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
            }

            return;

        } else {

            contentLayout.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
        }

        // The order part and the user list are handled separately, so a response may update either
        // one alone.
        if (response._data.sub != null && !response._data.sub.equals("")) {
            showOrder(response._data.sub);
        }

        showItems(response._data.usr);

    }

    private void showItems(List<OrderUser> items) {

        // A null or empty list keeps the previously shown users and only hides the people label.
        if (items != null && items.size() > 0) {

            peopleText.setVisibility(View.VISIBLE);

            // Refills the adapter's own list in place, because the adapter was built around this
            // same list object.
            this.items.clear();
            this.items.addAll(items);

            adapter.notifyDataSetChanged();

        } else {

            peopleText.setVisibility(View.GONE);
        }

    }

    private void showOrder(OrderInfo order) {

        // keep the current order
        this.order = order;

        // Loads the same avatar into both the toolbar image and the header image, since
        // onRefreshStart swaps which one is visible.
        ImageLoader.loadHeaderImage(this, order.u_url, headerImage);
        ImageLoader.loadHeaderImage(this, order.u_url, orderHeaderImage);

        nameText.setText(order.u_name);
        anchorImage.setVisibility(View.VISIBLE);

        updateStatus(order);

        descText.setText(order.tt_content);
        // Builds the pay line from the label, currency unit and the amount formatted to two
        // decimals.
        payMoneyText.setText((getString(R.string.pay_money) + getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.pay_money + "")));

        String service = "";

        // s_language and s_live are "0"/"1" flags: language only, both, or live only each pick a
        // label; both "0" or any other value leaves the service text empty.
        if ("1".equals(order.s_language) && "0".equals(order.s_live)) {
            service = getString(R.string.anchor_service_manager_yy);
        } else if ("1".equals(order.s_language) && "1".equals(order.s_live)) {
            service = getString(R.string.anchor_service_manager_yy) + "" + getString(R.string.anchor_service_manager_zb);
        } else if ("0".equals(order.s_language) && "1".equals(order.s_live)) {
            service = getString(R.string.anchor_service_manager_zb);
        }
        serviceText.setText((getString(R.string.order_detail_add_service)) + (TextUtils.isEmpty(service) ? "" : service));

        orderTimeText.setText(getString(R.string.car_time) + order.pay_time);
        orderNumberText.setText(getString(R.string.order_number) + order.sc_number);

        // An empty or null leave message is replaced by the no-message text.
        String leaveContent = TextUtils.isEmpty(order.sc_content) ? getString(R.string.no_leave_content) : order.sc_content;
        leaveText.setText(getString(R.string.my_leave) + leaveContent);

        gameNameText.setText(order.g_name);
        // Only g_id "1" to "3" set an image; "4" and any other id leave the image as it was.
        switch (order.g_id) {
            case "1":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic01);
                break;
            case "2":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic02);
                break;
            case "3":
                gameImage.setImageResource(R.mipmap.ytw_player_game_pic03);
                break;
            case "4":
                break;
        }
        gameAreaText.setText(order.g_area);

        String unitString = "";
        if (TextUtils.isEmpty(order.tt_unit)) {

            unitString = "";

        } else if ("1".equals(order.tt_unit)) {

            unitString = "";

        } else if ("2".equals(order.tt_unit)) {

            unitString = "";

        } else {

            unitString = "";
        }

        // s_type selects the service layout; a value outside "0" to "5" leaves the title, time and
        // money views unchanged, and a null s_type throws from the string switch.
        switch (order.s_type) {

            case "0":
                serviceTitleText.setText(getString(R.string.anchor_service_manager_car));

                // A tt_time containing a dash is shown as-is; otherwise the quantity and unit are
                // appended after it.
                if (AndroidUtils.containsDash(order.tt_time)) {

                    serviceTimeText.setText(order.tt_data + " " + order.tt_time);

                } else {

                    serviceTimeText.setText(order.tt_data + " " + order.tt_time + "" + order.tt_quantity + unitString + "");

                }
                moneyText.setText(getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.tt_hmoney + "") + "/" + unitString);
                break;
            case "1":
                if (AndroidUtils.containsDash(order.tt_time)) {

                    serviceTitleText.setText(getString(R.string.anchor_service_manager_sf) + "" + order.tt_piecewise + "" + order.tt_stars + "");

                    try {
                        // Keeps only the part before the first dash, for example "14:00-16:00"
                        // becomes "14:00".
                        String timeValue = order.tt_time.split("-")[0] + "";
                        serviceTimeText.setText(order.tt_data + " " + timeValue);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    serviceTitleText.setText(getString(R.string.anchor_service_manager_sf) + "" + order.tt_piecewise + "" + order.tt_quantity + "");

                    try {
                        String timeValue = order.tt_time + "";
                        serviceTimeText.setText(order.tt_data + " " + timeValue);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // This type shows the price without the per-unit suffix used by types "0" and "2".
                moneyText.setText(getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.tt_hmoney + "") + "");
                break;
            case "2":
                serviceTitleText.setText(getString(R.string.anchor_service_manager_solo) + "" + order.tt_piecewise + "");

                if (AndroidUtils.containsDash(order.tt_time)) {

                    serviceTimeText.setText(order.tt_data + " " + order.tt_time);

                } else {

                    serviceTimeText.setText(order.tt_data + " " + order.tt_time + "" + order.tt_quantity + unitString + "");

                }
                moneyText.setText(getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.tt_hmoney + "") + "/" + unitString);
                break;
            case "3":
                serviceTitleText.setText(getString(R.string.anchor_service_manager_wz));
                serviceTimeText.setText(order.tt_data + " " + order.tt_time);
                moneyText.setText((getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.tt_hmoney + "")));
                break;
            case "4":
                serviceTitleText.setText(getString(R.string.anchor_service_manager_yy));
                serviceTimeText.setText(order.tt_data + " " + order.tt_time);
                moneyText.setText((getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.tt_hmoney + "")));
                break;
            case "5":
                serviceTitleText.setText(getString(R.string.anchor_service_manager_zb));
                serviceTimeText.setText(order.tt_data + " " + order.tt_time);
                moneyText.setText((getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.tt_hmoney + "")));
                break;
        }

    }

    private void updateStatus(OrderInfo order) {

        // Status 0 is not started, 1 in progress, 2 completed; each branch sets the two labels,
        // their icons and colors, and the progress image, and any other value leaves the header
        // unchanged.
        if (order.sc_statues == 0) {

            Drawable leftDrawable = getResources().getDrawable(R.mipmap.order_ic_ing_normal);
            progressingText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            progressingText.setText(getString(R.string.order_no_start));
            progressingText.setTextColor(getResources().getColor(R.color.text_secondary));

            statusImage.setImageResource(R.mipmap.order_ic_pb_nostart);

            Drawable rightDrawable = getResources().getDrawable(R.mipmap.order_ic_done_normal);
            doneText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            doneText.setTextColor(getResources().getColor(R.color.text_secondary));

            // Both unfinished states show the complete button, which bindListeners routes to
            // confirmOrder.
            buttonLayout.setVisibility(View.VISIBLE);

            showCompleteButton();


        } else if (order.sc_statues == 1) {

            Drawable leftDrawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
            progressingText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            progressingText.setText(getString(R.string.order_processing));
            progressingText.setTextColor(getResources().getColor(R.color.colorPrimary));

            statusImage.setImageResource(R.mipmap.order_ic_pb_progressing);

            Drawable rightDrawable = getResources().getDrawable(R.mipmap.order_ic_done_normal);
            doneText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            doneText.setTextColor(getResources().getColor(R.color.text_secondary));

            buttonLayout.setVisibility(View.VISIBLE);

            showCompleteButton();

        } else if (order.sc_statues == 2) {

            Drawable leftDrawable = getResources().getDrawable(R.mipmap.order_ic_ing_select);
            progressingText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            progressingText.setText(getString(R.string.order_processing));
            progressingText.setTextColor(getResources().getColor(R.color.colorPrimary));

            statusImage.setImageResource(R.mipmap.order_ic_pb_complete);

            Drawable rightDrawable = getResources().getDrawable(R.mipmap.order_ic_done_select);
            doneText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            doneText.setTextColor(getResources().getColor(R.color.colorPrimary));

            buttonLayout.setVisibility(View.VISIBLE);

            // The completed state turns the same button into the comment action.
            showCommentButton(order);
        }
    }

    private void showCompleteButton() {
        confirmButton.setText(getString(R.string.confirm_complete));
        confirmButton.setBackgroundResource(R.drawable.red_with_edge_twodp_selector);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
    }

    private void showCommentButton(OrderInfo order) {
        confirmButton.setBackgroundResource(R.drawable.yellow_selector);
        confirmButton.setTextColor(getResources().getColor(R.color.text_title));

        // isDiscuss "1" means a comment exists, so the button offers to view comments; any other
        // value offers to write one.
        if ("1".equals(order.isDiscuss)) {
            confirmButton.setText(getString(R.string.comment_order_look_comment));
        } else {
            confirmButton.setText(getString(R.string.comment_order_write_comment));
        }
    }

    @Override
    public void onOrderDetailError(String code, String error) {

        // Codes "201" and "401" are handled alike: the empty layout if nothing is loaded yet,
        // otherwise the current content stays.
        if (code.equals("201")) {
            if (order == null || order.equals("")) {

                contentLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);

            } else {

                contentLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
            }
        } else if (code.equals("401")) {
            if (order == null || order.equals("")) {

                contentLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);

            } else {

                contentLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
            }
        } else {

            // For other codes with nothing loaded, the no-network layout shows a retry text when
            // online and the no-network text when offline; with an order loaded only a toast
            // shows.
            if (NetworkUtil.isNetworkAvailable(this)) {

                if (order == null || order.equals("")) {

                    contentLayout.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.VISIBLE);

                    noNetworkText.setText(getString(R.string.retry_again));
                    noNetworkLayout.setVisibility(View.VISIBLE);

                } else {

                    contentLayout.setVisibility(View.VISIBLE);
                    noContentLayout.setVisibility(View.GONE);

                    ToastUtils.showShortToast(code + error);
                }

            } else {
                if (order == null || order.equals("")) {

                    contentLayout.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.VISIBLE);

                    noNetworkText.setText(getString(R.string.no_network_desc));
                    noNetworkLayout.setVisibility(View.VISIBLE);

                } else {

                    contentLayout.setVisibility(View.VISIBLE);
                    noContentLayout.setVisibility(View.GONE);

                    ToastUtils.showShortToast(code + error);
                }
            }
        }
    }

    @Override
    public void hideLoading() {

        // Clears the in-flight flag and ends the pull-to-refresh animation, whichever outcome the
        // load had.
        isLoadingDetail = false;
        ptrLayout.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches each presenter that was created and closes any open dialogs so no late callback
        // or window outlives the activity.
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }

        if (actionPresenter != null) {
            actionPresenter.detachView();
        }

        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
    }

    @Override
    public void onCompleteOrderStart() {
        // A new dialog is created per request and closed in onCompleteOrderFinished.
        loadingDialog = LoadingDialogs.createLoadingDialogWithText(this, "");
        loadingDialog.show();
    }

    @Override
    public void onCompleteOrderSuccess(StringListResponse response) {

        ToastUtils.showShortToast(getString(R.string.order_complete_success));
        // Updates the status locally instead of reloading, so updateStatus immediately turns the
        // button into the comment action.
        order.sc_statues = 2;

        updateStatus(order);
        sendRefreshBroadcast();
    }

    @Override
    public void onCompleteOrderFailed(String code, String error) {

        // Shows the server message when online and the no-network text when offline.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(error);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onCompleteOrderFinished() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSubmitDialog() {

        // Replaces any previous dialog reference; hideSubmitDialog and onDestroy dismiss only this
        // latest one.
        progressDialog = LoadingDialogs.createLoadingDialogWithText(this, "");

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void onCommentClicked() {

        // With an existing comment the click opens the comments page for the order's a_id instead
        // of the dialog.
        if ("1".equals(order.isDiscuss)) {

            Logger.printInfo("\u8df3\u8f6c\u67e5\u770b\u8bc4\u4ef7\u9875");

            Intent intent = new Intent(this, AllOrderCommentsActivity.class);
            intent.putExtra(AppConstants.ORDER_COMMENT_ANCHOR_ID_KEY, order.a_id + "");
            startActivityWithAnim(this, intent);

        } else {

            Logger.printInfo("");

            if (order != null) {
                // The dialog receives the loaded order; submission happens in the listener set
                // below.
                commentDialog = new CommentOrderDialog(this, 3, null, null, order, null);

                if (commentDialog != null && !commentDialog.isShowing()) {
                    commentDialog.show();
                }

                commentDialog.setListener(new CommentOrderDialog.CommentOrderListener() {
                    @Override
                    public void onSubmit(int totalStar, int anonymousFlag, String content) {
                        if (commentPresenter == null) {
                            commentPresenter = new CommentPresenter(OrderDetailActivity.this);
                        }

                        String anchorId = order.a_id + "";
                        int userId = UserManager.getUserId();
                        String ordersId = order.tt_id + "";

                        // Builds the comment from the anchor id, current user id, dialog input,
                        // the current user's name and avatar, and the order's tt_id.
                        commentPresenter.submitComment(RequestParams.evaluationParams(anchorId, userId, content, totalStar, anonymousFlag, UserManager.getUserInfo().u_name, UserManager.getUserInfo().u_url, ordersId, 0));
                    }
                });

            }


        }

    }

    @Override
    public void onCommentSuccess() {

        ToastUtils.showShortToast(getString(R.string.comment_order_success));

        // Marks the order as commented so the button now offers viewing, and the next click opens
        // the comments page.
        order.isDiscuss = "1";
        showCommentButton(order);
        sendRefreshBroadcast();
    }

    @Override
    public void onCommentError(String code, String error) {

        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(error);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideSubmitDialog() {

        // Only dismisses a dialog that is still showing, so repeated calls are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void sendRefreshBroadcast() {

        // Broadcasts ORDER_LIST_ME_REFRESH_KEY after a completion or comment so any receiver
        // registered for that action can reload.
        Intent refreshIntent = new Intent();
        refreshIntent.setAction(AppConstants.ORDER_LIST_ME_REFRESH_KEY);
        sendBroadcast(refreshIntent);
    }

}
