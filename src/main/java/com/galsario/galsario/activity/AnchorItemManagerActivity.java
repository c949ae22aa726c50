/*
 * Shows one published anchor service listing as a header card describing the service, with a list
 * of players below it, and lets the user share the listing or message a player. onCreate builds
 * the views, creates a ManagerItemPresenter and asks it for the item named by the publish_time_id
 * extra. The presenter answers through the AnchorListView callbacks, which bind the header from
 * the TradeDetail, refill the players list and switch the MultipleStatusView. The isInValidateData
 * flag is set on start and cleared on completion, so pull-to-refresh and retry cannot start
 * overlapping requests. Sharing goes through UMeng behind a loading dialog, and private chat goes
 * through a storage permission check, a remote NIM user fetch and ChatHelper.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.PlayerManagerAdapter;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.model.CommentResponse;
import com.galsario.galsario.model.ServiceComment;
import com.galsario.galsario.model.TradeDetail;
import com.galsario.galsario.model2.StatusBean;
import com.galsario.galsario.presenter.ManagerItemPresenter;
import com.galsario.galsario.view2.AnchorListView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ShareUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.ShareDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播管理Item
 */

public class AnchorItemManagerActivity extends BaseActivity implements AnchorListView, PermissionUtils.PermissionCallback {

    /**
     * Switches between content, empty, error and no-network states; onAnchorItemFailed changes it
     * only while no listing has been bound.
     */
    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    private PlayerManagerAdapter adapter;

    /**
     * Created once in initView and handed to the adapter; later loads refill it in place with
     * clear and addAll, followed by notifyDataSetChanged, so the list object stays the same.
     */
    private List<ServiceComment> players;

    private ManagerItemPresenter presenter;

    private TextView timeText;
    private TextView typeText;
    private TextView gameText;
    private TextView regionText;
    private TextView headerOne;
    private TextView headerTwo;
    private TextView headerThree;
    private TextView headerFour;
    private TextView headerFive;
    private TextView headerSix;

    private TextView descText;

    private RelativeLayout timeLayout;
    private TextView titleText;
    private ImageView backButton;

    private Dialog loadingDialog;

    private ImageView shareButton;

    /**
     * Read from the "publish_time_id" extra, defaulting to 0; it is both the key for
     * presenter.loadItem and the input to the share URL.
     */
    private int publishTimeId = 0;

    /**
     * 消息页面跳转进入不需要发消息
     */
    private int fromMessageView = 0;
    /**
     * 是否正在请求数据
     */
    private boolean isInValidateData = false;

    /**
     * Set by the adapter's message click just before startPrivateChat, and read later by openChat,
     * possibly after a permission round trip.
     */
    private String chatUserId = "";

    /**
     * Stays null until the first successful bindAnchorInfo; the share button and
     * onAnchorItemFailed both branch on whether it is set.
     */
    private TradeDetail anchorInfo = null;

    /**
     * The two request codes must differ so that onPermissionsDenied can show the toast that
     * belongs to the denied action.
     */
    private static final int PRIVATE_CHAT_PERMISSION_REQUEST = 200;

    private static final int QQ_SHARE_PERMISSION_REQUEST = 488;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_item_manager);
        // Views are built before the presenter because initPresenter calls loadData at once, and
        // the callbacks write into these views; listeners are attached last, once every view they
        // use exists.
        initView();
        initPresenter();
        initListener();
    }

    /**
     * 开始初始化View
     */
    private void initView() {
        // A value of 1 stops onResume from posting its StatusBean event; any other value,
        // including the default 0, lets it post.
        fromMessageView = getIntent().getIntExtra("is_from_message_view",0);
        publishTimeId = getIntent().getIntExtra("publish_time_id",0);
        //初始化player列表数据
        players = new ArrayList<>();
        //初始化返回、分享按钮
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_title);
        titleText.setText(getString(R.string.anchor_manage));
        shareButton = findView(R.id.iv_toolbar_right);
        shareButton.setVisibility(View.VISIBLE);
        //初始化MultipleStatusView
        statusView = findView(R.id.multipleStatusView);
        //初始化下拉刷新
        refreshLayout = findView(R.id.content_view);
        //初始化recyclerView
        recyclerView = findView(R.id.rv_anchor_manager_player);
        //设置下拉刷新
        setupPullRefresh(refreshLayout);
        //设置列表样式
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        //设置adapter
        adapter = new PlayerManagerAdapter(recyclerView, players);
        // The header view added below takes adapter position 0, so every player row sits one
        // position after its index in players.
        recyclerView.setAdapter(adapter);
        //设置头部
        View header = View.inflate(this, R.layout.manager_player_header, null);
        //获取headerLayout
        LinearLayout headerLayout = (LinearLayout) header.findViewById(R.id.ll_anchor_manager_player_header);
        // Forces the header row to the full screen width, since the inflated header has no parent
        // to size it against.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(this),RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(layoutParams);
        //初始化头上显示的正在管理的个体数据
        timeLayout = (RelativeLayout) header.findViewById(R.id.rl_anchor_time);
        timeText = (TextView) header.findViewById(R.id.tv_anchor_time);
        typeText = (TextView) header.findViewById(R.id.tv_anchor_type);
        gameText = (TextView) header.findViewById(R.id.tv_anchor_game);
        regionText = (TextView) header.findViewById(R.id.tv_region);
        headerOne = (TextView) header.findViewById(R.id.tv_header_one);
        headerTwo = (TextView) header.findViewById(R.id.tv_header_two);
        headerThree = (TextView) header.findViewById(R.id.tv_header_three);
        headerFour = (TextView) header.findViewById(R.id.tv_header_four);
        headerFive = (TextView) header.findViewById(R.id.tv_header_fifth);
        headerSix = (TextView) header.findViewById(R.id.tv_header_six);
        descText = (TextView) header.findViewById(R.id.tv_player_desc);
        //添加头部
        adapter.addHeaderView(header);
        //禁止loadmore
        adapter.setLoadMoreEnabled(false);
        //设置loadmore高度
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this,6.0F);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // The null check keeps a single presenter across calls; loading starts right after
        // creation.
        if (presenter == null)
            presenter = new ManagerItemPresenter(this);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Skips the request while one is already in flight; onAnchorItemStart sets the flag and
        // onAnchorItemCompleted clears it.
        if (!isInValidateData) {
            presenter.loadItem(publishTimeId);
        }
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Pull-to-refresh reuses the guarded load; if a request is already running, nothing new
        // starts here.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkKickedOut(AnchorItemManagerActivity.this);
        // Dismisses any loading dialog still open from a share, for example after returning from a
        // third-party app without a share callback.
        hideLoading();
        // The event is posted on every resume unless the screen was opened from the message view.
        if(fromMessageView != 1) {
            EventBus.getDefault().post(new StatusBean(8));
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // The retry button on the error and no-network states reloads through the same guarded
        // path.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("");
                loadData();
            }
        });
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, long data) {
                // viewType carries the clicked adapter position here, and 0 is the header, which
                // opens nothing; for example, position 3 maps to players.get(2).
                if (viewType != 0) {
                    Intent intent = new Intent(AnchorItemManagerActivity.this, PersonalPageActivity.class);
                    Logger.printInfo(players.get(viewType - 1).u_id + "");
                    // Integer.parseInt throws NumberFormatException if u_id is not numeric, and
                    // nothing here catches it.
                    intent.putExtra("send_to_personal_user_id", Integer.parseInt(players.get(viewType - 1).u_id));
                    AndroidUtils.startActivityWithAnim(AnchorItemManagerActivity.this, intent);
                }
            }
        });
        adapter.setListener(new PlayerManagerAdapter.MessageClickListener() {
            @Override
            public void onMessageClick(String userId) {
                // Stored before the login check so that openChat can use it once the chat path is
                // taken.
                chatUserId = userId;
                if (UserManager.isLoggedIn())
                    startPrivateChat();
                else
                    gotoLogin();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim(AnchorItemManagerActivity.this);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the bound listing for its text, so taps before the first
                // successful load do nothing.
                if (anchorInfo != null) {
                        showShareDialog();
                }
            }
        });
    }

    /**
     * 检验数据是否完全
     */
    private boolean isDataValid() {
        boolean isValid = false;
        try {
            if(!TextUtils.isEmpty(anchorInfo.tt_data) && !anchorInfo.tt_data.equals("") &&
                    !anchorInfo.tt_data.equals("") && !anchorInfo.tt_data.equals("") &&
                    !anchorInfo.tt_data.equals(""))
                isValid = true;
        }catch (Exception e){e.printStackTrace();}

        return isValid;
    }

    /**
     * 显示分享界面
     */
    private void showShareDialog() {
        // Platform codes from the dialog: 0 is Weibo, with no install check; 1 is WeChat, 2 is QQ
        // and 3 is WeChat Moments, each shared only when the app is installed.
        final ShareDialog dialog = new ShareDialog(this);
        dialog.show();
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(int platform) {
                //分享至微博
                if(platform == 0)
                    shareTo(SHARE_MEDIA.SINA);
                //分享至微信好友
                else if(platform == 1){
                    if (UMShareAPI.get(AnchorItemManagerActivity.this).isInstall(AnchorItemManagerActivity.this, SHARE_MEDIA.WEIXIN))
                        shareTo(SHARE_MEDIA.WEIXIN);
                    else
                        ToastUtils.showShortToast("");
                }
                //分享至QQ
                else if(platform == 2) {
                    // QQ sharing goes through a storage permission check first, while the other
                    // platforms call shareTo directly.
                    if (UMShareAPI.get(AnchorItemManagerActivity.this).isInstall(AnchorItemManagerActivity.this, SHARE_MEDIA.QQ)) {
                        shareToQQ();
                    }
                    else
                        ToastUtils.showShortToast("");
                }
                //分享至朋友圈
                else if(platform == 3) {
                    if (UMShareAPI.get(AnchorItemManagerActivity.this).isInstall(AnchorItemManagerActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE))
                        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                     else {
                        ToastUtils.showShortToast("");
                    }
                }
                // The dialog closes after any choice, including choices that only showed a toast.
                dialog.dismiss();
            }
        });
    }

    /**
     * The annotation ties this method to QQ_SHARE_PERMISSION_REQUEST; with permission already
     * granted it shares at once, and otherwise it asks and returns.
     */
    @PermissionRequest(AnchorItemManagerActivity.QQ_SHARE_PERMISSION_REQUEST)
    private void shareToQQ(){
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(AnchorItemManagerActivity.this, perms)) {
            shareTo(SHARE_MEDIA.QQ);
        } else {
            PermissionUtils.requestPermissions(AnchorItemManagerActivity.this, "", QQ_SHARE_PERMISSION_REQUEST, perms);
        }
    }

    /**
     * 分享至好友
     */
    public void shareTo(SHARE_MEDIA platform){
        Logger.printInfo("调起分享三方平台");
        //第一步先做本地数据校验与空值异常判断
        try {
            // A new dialog is created on each share after hideLoading has dropped the old one, so
            // showLoading in onStart always has one to show.
            if (loadingDialog == null)
                loadingDialog = LoadingDialogs.createLoadingDialog(this);
            // Without a logged-in user's info nothing is shared and no callback fires, so the
            // loading dialog is never shown.
            if(UserManager.getUserInfo() != null) {
                // The URL comes from publishTimeId, the title is the current user's name, the
                // image is the user's u_url and the body comes from buildShareText.
                ShareUtils.shareWithUrl(this, platform, ShareUtils.getShareTeamUrl(publishTimeId), UserManager.getUserInfo().u_name, buildShareText(), UserManager.getUserInfo().u_url, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.printInfo("onStart");
                        // Every other callback and the catch block below call hideLoading, so the
                        // dialog opened here is closed on each outcome.
                        showLoading();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.printInfo("onResult");
                        hideLoading();
                        ToastUtils.showShortToast("");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.printInfo("onError");
                        hideLoading();
                        ToastUtils.showShortToast("" +  throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.printInfo("onCancel");
                        hideLoading();
                        ToastUtils.showShortToast("");
                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown before the SDK reports back, such as a failure while
            // building arguments.
            hideLoading();
        }
    }

    /**
     * Returns "" when anchorInfo is null or any step throws; the catch swallows split and parse
     * failures, and whatever text was built before the failure is returned.
     */
    private String buildShareText() {
        String shareText = "";
        try {
            if(anchorInfo != null) {
                if(!TextUtils.isEmpty(anchorInfo.tt_data)) {
                    if(!anchorInfo.tt_data.equals("") && !anchorInfo.tt_data.equals("") &&
                            !anchorInfo.tt_data.equals("") && !anchorInfo.tt_data.equals("")) {
                        shareText = anchorInfo.tt_data + " ";
                    }
                    else {
                        // The fallback keeps only the text before the first "-" of tt_data; if
                        // tt_data starts with "-", that part is empty and shareText stays "".
                        String[] temTime = anchorInfo.tt_data.split("-");
                        if(!TextUtils.isEmpty(temTime[0])) {
                            shareText = temTime[0];
                        }
                    }
                }
                if(!TextUtils.isEmpty(anchorInfo.tt_time)) {
                    // Only the hour before the first ":" is appended, and parseInt drops leading
                    // zeros: a tt_time of "09:30" appends 9.
                    String[] temTime = anchorInfo.tt_time.split(":");
                    if(!TextUtils.isEmpty(temTime[0])) {
                        shareText = shareText + Integer.parseInt(temTime[0]) + "";
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}

        return shareText;
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        try {
            // Shows only a dialog that exists and is not already visible, so repeated onStart
            // calls do not stack it.
            if (loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.show();
        }catch (Exception e) {e.printStackTrace();}
    }

    private void hideLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Dropping the reference after dismissal means the next shareTo builds a fresh
                // dialog.
                loadingDialog = null;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 点击聊天
     */
    @PermissionRequest(value = AnchorItemManagerActivity.PRIVATE_CHAT_PERMISSION_REQUEST)
    private void startPrivateChat(){
        // Same pattern as shareToQQ, bound to PRIVATE_CHAT_PERMISSION_REQUEST, with a rationale
        // message shown when it asks.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(AnchorItemManagerActivity.this, perms)) {
            openChat();
        } else {
            PermissionUtils.requestPermissions(AnchorItemManagerActivity.this,
                    "私信需要以下权限:\n\n"
                            + "访问您设备的存储空间", PRIVATE_CHAT_PERMISSION_REQUEST, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("");
        // The request code decides which denial toast appears; other codes log only.
        if (requestCode == PRIVATE_CHAT_PERMISSION_REQUEST)
            ToastUtils.showShortToast("您拒绝了「私信」所需要的相关权限!");
        else if(requestCode == QQ_SHARE_PERMISSION_REQUEST)
            ToastUtils.showShortToast("您拒绝了「QQ分享」所需要的相关权限!");
    }

    private void openChat() {
        // The network is checked up front so that offline taps get the no-network toast without a
        // remote call.
        if (NetworkUtil.isNetworkAvailable(AnchorItemManagerActivity.this)) {
            // The chat opens only after the remote user fetch succeeds; onFailed and onException
            // show the same no-network toast as the offline branch.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(chatUserId, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    NimUserInfo data = (NimUserInfo) o;
                    onUserInfoLoaded(data);
                }

                public void onUserInfoLoaded(NimUserInfo userInfo) {
                    try {
                        // A failure inside startChat is caught and reported with the no-network
                        // text, like the other failure paths.
                        ChatHelper.startChat(AnchorItemManagerActivity.this, chatUserId);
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
                public void onException(Throwable e) {
                    ToastUtils.showShortToast(getString(R.string.no_network_desc));
                }
            });
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }

    }

    @Override
    public void onAnchorItemStart() {
        // Paired with onAnchorItemCompleted; between the two, loadData ignores new requests.
        isInValidateData = true;
    }

    /**
     * 加载数据成功
     */
    @Override
    public void onAnchorItemLoaded(CommentResponse commentResponse) {
        // Content is shown even if the response turns out empty, which leaves the header and any
        // earlier rows on screen.
        statusView.showContent();
        if(commentResponse != null && commentResponse._data  != null && !commentResponse._data.equals("")) {
            // The header is rebound on each successful response, which also refreshes anchorInfo
            // for sharing and failure handling.
            bindAnchorInfo(commentResponse._data.trem);
            if(commentResponse._data.usr != null && commentResponse._data.usr.size() > 0) {
                // The list is replaced only when the response carries players; an empty or null
                // usr keeps the rows from the previous load.
                players.clear();
                players.addAll(commentResponse._data.usr);
                adapter.notifyDataSetChanged();
            }
            if(players.size() > 0)
                descText.setVisibility(View.VISIBLE);
            else
                descText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定头数据
     */
    private void bindAnchorInfo(TradeDetail tradeDetail) {
        // Each header field is set inside one try, so an exception, for example a null s_type in
        // the switch or a null tt_data in setBackground, stops the rest of the binding for that
        // call.
        if(tradeDetail != null && !tradeDetail.equals("")) {
            try {
                this.anchorInfo = tradeDetail;
                gameText.setText(tradeDetail.g_name);
                regionText.setText(tradeDetail.g_area);
                // Types "0", "1" and "2" fill four, six and five header lines and hide the rest;
                // other values change only the type label, so header lines keep their earlier
                // state.
                switch (tradeDetail.s_type) {
                    case "0":
                        setBackground(tradeDetail);
                        typeText.setText(getString(R.string.anchor_service_manager_car));
                        headerOne.setVisibility(View.VISIBLE);
                        headerTwo.setVisibility(View.VISIBLE);
                        headerThree.setVisibility(View.VISIBLE);
                        headerFour.setVisibility(View.VISIBLE);
                        headerFive.setVisibility(View.GONE);
                        headerSix.setVisibility(View.GONE);
                        // The first line always shows income formatted to two decimals with the
                        // currency unit in front.
                        headerOne.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(tradeDetail.income));
                        headerTwo.setText(TextUtils.isEmpty(tradeDetail.strLanguage)?"":tradeDetail.strLanguage + "");
                        headerThree.setText(TextUtils.isEmpty(tradeDetail.strLive)?"":tradeDetail.strLive + "");
                        headerFour.setText(TextUtils.isEmpty(tradeDetail.tt_content)?"":tradeDetail.tt_content + "");
                        break;
                    case "1":
                        setBackground(tradeDetail);
                        typeText.setText(getString(R.string.anchor_service_manager_sf));
                        headerOne.setVisibility(View.VISIBLE);
                        headerTwo.setVisibility(View.VISIBLE);
                        headerThree.setVisibility(View.VISIBLE);
                        headerFour.setVisibility(View.VISIBLE);
                        headerFive.setVisibility(View.VISIBLE);
                        headerSix.setVisibility(View.VISIBLE);
                        headerOne.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(tradeDetail.income));
                        headerTwo.setText(TextUtils.isEmpty(tradeDetail.strLanguage)?"":tradeDetail.strLanguage + "");
                        headerThree.setText(TextUtils.isEmpty(tradeDetail.strLive)?"":tradeDetail.strLive + "");
                        headerFour.setText(TextUtils.isEmpty(tradeDetail.tt_piecewise)?"":tradeDetail.tt_piecewise + "");
                        //判断是否为时间段
                        if(AndroidUtils.containsDash(tradeDetail.tt_time)) {
                            // When tt_time holds a "-" range, line five shows tt_stars, and
                            // otherwise it shows tt_quantity; in both cases an empty value shows
                            // "0".
                            headerFive.setText(TextUtils.isEmpty(tradeDetail.tt_stars)?"0":tradeDetail.tt_stars + "");
                        }
                        else {
                            headerFive.setText(TextUtils.isEmpty(tradeDetail.tt_quantity)?"0":tradeDetail.tt_quantity + "");
                        }
                        headerSix.setText(TextUtils.isEmpty(tradeDetail.tt_content)?"":tradeDetail.tt_content + "");
                        break;
                    case "2":
                        setBackground(tradeDetail);
                        typeText.setText(getString(R.string.anchor_service_manager_solo));
                        headerOne.setVisibility(View.VISIBLE);
                        headerTwo.setVisibility(View.VISIBLE);
                        headerThree.setVisibility(View.VISIBLE);
                        headerFour.setVisibility(View.VISIBLE);
                        headerFive.setVisibility(View.VISIBLE);
                        headerSix.setVisibility(View.GONE);
                        headerOne.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(tradeDetail.income));
                        headerTwo.setText(TextUtils.isEmpty(tradeDetail.strLanguage)?"":tradeDetail.strLanguage + "");
                        headerThree.setText(TextUtils.isEmpty(tradeDetail.strLive)?"":tradeDetail.strLive + "");
                        headerFour.setText(TextUtils.isEmpty(tradeDetail.tt_piecewise)?"":tradeDetail.tt_piecewise + "");
                        headerFive.setText(TextUtils.isEmpty(tradeDetail.tt_content)?"":tradeDetail.tt_content + "");
                        break;
                    // These types skip setBackground and the header lines, so the time card keeps
                    // whatever it showed before.
                    case "3":
                        typeText.setText(getString(R.string.anchor_service_manager_wz));
                        break;
                    case "4":
                        typeText.setText(getString(R.string.anchor_service_manager_yy));
                        break;
                    case "5":
                        typeText.setText(getString(R.string.anchor_service_manager_zb));
                        break;
                }
            } catch (Exception e) {
                // Any exception is logged and ignored, so the header may end up partly bound.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置背景
     */
    private void setBackground(TradeDetail tradeDetail) {
        // Chooses the time card background from tt_data; the matched branches also build the time
        // text through setTimeText, while the final branch uses card04 and writes tt_data
        // directly.
        if(tradeDetail.tt_data.equals("")) {
            timeLayout.setBackgroundResource(R.mipmap.ytw_anchor_bg_card01);
            setTimeText(tradeDetail);
        }
        else if(tradeDetail.tt_data.equals("")) {
            timeLayout.setBackgroundResource(R.mipmap.ytw_anchor_bg_card02);
            setTimeText(tradeDetail);
        }
        else if(tradeDetail.tt_data.equals("")) {
            timeLayout.setBackgroundResource(R.mipmap.ytw_anchor_bg_card03);
            setTimeText(tradeDetail);
        }
        else if(tradeDetail.tt_data.equals("")) {
            timeLayout.setBackgroundResource(R.mipmap.ytw_anchor_bg_card03);
            setTimeText(tradeDetail);
        }
        else {
            timeLayout.setBackgroundResource(R.mipmap.ytw_anchor_bg_card04);
            // Only tt_tzone "0" or "1" writes the time text; any other value leaves timeText
            // unchanged, and a null tt_tzone throws into the caller's catch.
            if(tradeDetail.tt_tzone.equals("0")) {
                timeText.setText(tradeDetail.tt_data + "");
            }
            else if(tradeDetail.tt_tzone.equals("1")) {
                timeText.setText(tradeDetail.tt_data + "");
            }
        }

    }

    /**
     * 设置时间描述
     */
    private void setTimeText(TradeDetail tradeDetail) {
        // The unit is derived from tt_unit but appended only in the last branch, when there is no
        // time range and the type is not "1".
        String unit = TextUtils.isEmpty(tradeDetail.tt_unit)?"":"1".equals(tradeDetail.tt_unit)?"":"2".equals(tradeDetail.tt_unit)?"":"";
        //时间段
        if(AndroidUtils.containsDash(tradeDetail.tt_time)) {
            //如果是SF派单 不填写单位
            if("1".equals(tradeDetail.s_type)) {
                // For a range and type "1", only the start is shown: a tt_time of "10:00-12:00"
                // gives "10:00" after the date, with dashes replaced by spaces and three tabs
                // between.
                String startTime = tradeDetail.tt_time.split("-")[0] + "";
                timeText.setText(tradeDetail.tt_data.replace("-"," ") + "\t\t\t" + startTime);
            }
            else
                timeText.setText(tradeDetail.tt_data.replace("-"," ") + "\t\t\t" + tradeDetail.tt_time);
        }
        else {
            //如果是SF派单 不填写单位
            if("1".equals(tradeDetail.s_type)) {
                // Without a range, type "1" shows the date and tt_time alone, and other types also
                // append tt_quantity and the unit.
                timeText.setText(tradeDetail.tt_data.replace("-"," ") + "\t\t\t" + tradeDetail.tt_time + "");
            }
            else
                timeText.setText(tradeDetail.tt_data.replace("-"," ") + "\t\t\t" + tradeDetail.tt_time + "" + tradeDetail.tt_quantity + unit + "");
        }
    }

    @Override
    public void onAnchorItemFailed(String errorCode, String errorInfo) {
        // A "401" shows the kick-out dialog, but handling goes on below, so a toast or status
        // change can follow.
        if ("401".equals(errorCode)) {
            LoadingDialogs.showKickOutDialog(this);
        }

        // Once a listing is bound, failures leave the screen as it is and only show a toast, which
        // is errorInfo when online and the no-network text otherwise.
        if (anchorInfo != null ) {
            if (NetworkUtil.isNetworkAvailable(this))
                ToastUtils.showShortToast(errorInfo);
            else
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
        } else {
            // With nothing bound yet, "201" shows the empty state, and any other code shows the
            // error or no-network state depending on connectivity.
            if (errorCode.equals("201")) {
                statusView.showEmpty();
            } else {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    statusView.showError();
                } else {
                    statusView.showNoNetwork();
                }
            }
        }
    }

    @Override
    public void onAnchorItemCompleted() {
        // Ends the pull animation and reopens loadData for new requests, whatever the outcome.
        refreshLayout.refreshComplete();
        isInValidateData = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter keeps late responses from calling back into this destroyed
        // activity.
        if (presenter != null)
            presenter.detachView();
        hideLoading();
        try {
            // Releases the UMeng share resources for this activity; any exception is logged and
            // ignored.
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwarding the result to UMShareAPI lets third-party share results reach the
            // UMShareListener set up in shareTo.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){e.printStackTrace();}
    }
}
