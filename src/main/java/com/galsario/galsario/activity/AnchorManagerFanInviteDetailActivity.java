/*
 * Shows one invitation record for the current user, lets the user accept or refuse it while it is
 * pending, and opens either the inviter's profile page or a private chat. initViews reads the
 * invite id from the launching Intent, and loadData asks InviteDetailPresenter for the record. The
 * presenter's callbacks then toggle a reload guard, bind the OrderRecord into the views, or switch
 * the MultipleStatusView to its empty, error or no-network state. Accept and refuse go through
 * InviteActionPresenter; pendingAction remembers which one was sent, so the success callback can
 * pick its toast before reloading the detail and broadcasting a refresh.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.OrderRecordResponse;
import com.galsario.galsario.model.OrderRecord;
import com.galsario.galsario.model2.StatusBean;
import com.galsario.galsario.presenter.InviteActionPresenter;
import com.galsario.galsario.presenter.InviteDetailPresenter;
import com.galsario.galsario.view2.InviteActionView;
import com.galsario.galsario.view2.InviteDetailView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.dialog.BottomConfirmDialog;
import com.galsario.galsario.view.dialog.InviteRefuseDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Serves as the view for both presenters and as the permission callback, and one onClick handles
 * all four clickable views.
 */
public class AnchorManagerFanInviteDetailActivity extends BaseActivity implements View.OnClickListener, InviteActionView, InviteDetailView, PermissionUtils.PermissionCallback {

    /**
     * 多状态显示View
     */
    private MultipleStatusView statusView;
    /**
     * 存储权限请求码
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 222;
    /**
     * 内容显示view
     */
    private PtrCommonFrameLayout contentLayout;
    /**
     * 邀约详情
     */
    private ScrollView scrollView;
    /**
     * 邀请类型
     */
    private TextView inviteTypeText;
    /**
     * 邀请时间
     */
    private TextView inviteTimeText;
    /**
     * 邀约游戏
     */
    private TextView inviteGameText;
    /**
     * 邀约大区
     */
    private TextView regionText;
    /**
     * 邀约状态
     */
    private TextView inviteStatusText;
    /**
     * 付款金额
     */
    private TextView payMoneyText;
    /**
     * 订单信息第一行
     */
    private TextView orderOneText;
    /**
     * 订单信息第二行
     */
    private TextView orderTwoText;
    /**
     * 订单信息第三行
     */
    private TextView orderThreeText;
    /**
     * 下单时间
     */
    private TextView orderTimeText;
    /**
     * 订单编号
     */
    private TextView orderNumberText;
    /**
     * 下单留言
     */
    private TextView orderLeaveText;
    /**
     * 拒绝原因
     */
    private TextView refuseReasonText;
    /**
     * 邀请人的布局
     */
    private RelativeLayout inviteFanLayout;
    /**
     * 头像
     */
    private CircleImageView headerImage;
    /**
     * 姓名
     */
    private TextView nameText;
    /**
     * 性别
     */
    private ImageView genderImage;
    /**
     * 个性签名
     */
    private TextView signatureText;
    /**
     * 给粉丝发私信
     */
    private TextView sendMessageText;
    /**
     * 待开始的邀请的底部状态
     */
    private LinearLayout unstartLayout;
    /**
     * 拒绝邀请
     */
    private TextView refuseInviteText;
    /**
     * 同意邀请
     */
    private TextView agreeInviteText;
    /**
     * 邀约id
     */
    private int inviteId;
    /**
     * 传过来的用户id
     */
    private int extraCode;
    /**
     * 邀请详情
     */
    private OrderRecord inviteDetail;
    /**
     * 加载中Dialog
     */
    private Dialog loadingDialog;
    /**
     * 加载邀约详情presenter
     */
    private InviteDetailPresenter fanInvitePresenter;
    /**
     * 为true时不再请求详情
     */
    private boolean detailLoaded = false;
    /**
     * 请求拒绝或同意邀游的presenter
     */
    private InviteActionPresenter actionPresenter;
    /**
     * 拒绝邀请Dialog
     */
    private InviteRefuseDialog refuseDialog;
    /**
     * 同意邀请Dialog
     */
    private BottomConfirmDialog agreeDialog;
    /**
     * 聊天用户id
     */
    private String targetUserId = "";
    /**
     * 请求的是拒绝还是同意
     */
    private int pendingAction = 0;
    /**
     * 从哪个界面发过来的请求
     */
    private int fromMessageView = 0;

    /**
     * The order matters: initViews must set inviteId before loadData sends it, and bindListeners
     * needs the views that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_item_manager_fan);
        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.anchor_manager_fan_invite), this, 0, "", View.GONE);
        // Missing extras default to 0; a value of 1 here marks entry from the message screen and
        // suppresses the event posted in onResume.
        fromMessageView = getIntent().getIntExtra("is_from_message_view", 0);
        extraCode = getIntent().getIntExtra(AppConstants.USER_ID_KEY, 0);
        inviteId = getIntent().getIntExtra(AppConstants.INVITE_ID_KEY, 0);
        contentLayout = findView(R.id.content_view);
        scrollView = findView(R.id.sv_invite_detail);
        inviteTypeText = findView(R.id.tv_invite_type);
        inviteTimeText = findView(R.id.tv_invite_time);
        inviteGameText = findView(R.id.tv_invite_game);
        regionText = findView(R.id.tv_region);
        inviteStatusText = findView(R.id.tv_invite_status);
        payMoneyText = findView(R.id.tv_order_pay_money);
        orderOneText = findView(R.id.tv_order_one);
        orderTwoText = findView(R.id.tv_order_two);
        orderThreeText = findView(R.id.tv_order_three);
        orderTimeText = findView(R.id.tv_order_time);
        orderNumberText = findView(R.id.tv_order_number);
        orderLeaveText = findView(R.id.tv_order_leave);
        refuseReasonText = findView(R.id.tv_order_refuse_reason);
        inviteFanLayout = findView(R.id.rl_invite_fan);
        headerImage = findView(R.id.iv_header);
        nameText = findView(R.id.tv_name);
        genderImage = findView(R.id.iv_gender);
        signatureText = findView(R.id.tv_signature);
        sendMessageText = findView(R.id.tv_send_message);
        unstartLayout = findView(R.id.ll_invite_unstart);
        refuseInviteText = findView(R.id.tv_refuse_invite);
        agreeInviteText = findView(R.id.tv_agree_invite);
        statusView = findView(R.id.multipleStatusView);
        // Hands the pull container to the base class; onInviteDetailFinish later calls
        // refreshComplete on this same layout to end the pull animation.
        setupPullRefresh(contentLayout);
    }

    /**
     * Reloads through loadData, so a pull made while a detail request is still running is skipped
     * by the detailLoaded guard.
     */
    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        loadData();
    }

    /**
     * The presenter is built once and reused by the first load, pull refresh, retry and the reload
     * after accept or refuse. detailLoaded is true between onInviteDetailStart and
     * onInviteDetailFinish, so no second request starts while one is in flight.
     */
    private void loadData() {
        if (fanInvitePresenter == null) {
            fanInvitePresenter = new InviteDetailPresenter(this);
        }
        if(!detailLoaded) {
            fanInvitePresenter.loadInviteDetail(inviteId, UserManager.getUserId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a session ended while the screen was in the background is
        // handled on return.
        checkKickedOut(this);
        //不是从消息界面进入时发送事件
        if(fromMessageView != 1) {
            // Posted on each resume unless fromMessageView is 1, so it repeats every time the
            // screen comes back to the foreground.
            EventBus.getDefault().post(new StatusBean(8));
        }
    }

    private void bindListeners() {
        sendMessageText.setOnClickListener(this);
        inviteFanLayout.setOnClickListener(this);
        refuseInviteText.setOnClickListener(this);
        agreeInviteText.setOnClickListener(this);
        // The retry button of the error or no-network state re-runs the same guarded load.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("");
                loadData();
            }
        });
    }

    /**
     * 开始聊天
     */
    private void startChat() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if(NIMClient.getStatus()!= StatusCode.KICKOUT&&NIMClient.getStatus()!= StatusCode.KICK_BY_OTHER_CLIENT) {
                // The chat screen is opened only from onSuccess; onFailed and onException both
                // fall back to the no-network toast.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(targetUserId, new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        openChat((NimUserInfo) o);
                    }

                    public void openChat(NimUserInfo o) {
                        try {
                            Logger.printInfo("" + targetUserId);
                            // Any exception thrown while opening the chat is caught here and shown
                            // as the no-network toast instead of crashing.
                            ChatHelper.startChat(AnchorManagerFanInviteDetailActivity.this, targetUserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(getString(R.string.no_network_desc));
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        Logger.printInfo("" + targetUserId + i);
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Logger.printInfo("" + targetUserId);
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }
                });
            }else {
                // Either kick-out status shows the kick-out dialog instead of fetching the
                // profile.
                LoadingDialogs.showKickOutDialog(this);
            }
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }
    /**
     * 动态申请权限
     */
    @PermissionRequest(value = STORAGE_PERMISSION_REQUEST_CODE)
    private void checkStoragePermission() {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Logger.printInfo("" + targetUserId);
            startChat();
        } else {
            PermissionUtils.requestPermissions(this, "私信需要以下权限:\n\n访问您设备的存储空间", STORAGE_PERMISSION_REQUEST_CODE, permissions);
        }
    }

    /**
     * Hands the system result to PermissionUtils together with this activity, which implements the
     * callback that receives the granted and denied lists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("");
        // Only a denial for this screen's own request code produces the toast.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            ToastUtils.showShortToast("您拒绝了「私信」所需要的相关权限!");
        }
    }

    /**
     * The record is stored first, so onClick and onInviteDetailError can tell that a detail is
     * present even if binding later throws. A u_sex of "0" picks the woman icon; any other value,
     * null included, picks the man icon. An empty signature shows the placeholder string.
     */
    private void bindDetail(OrderRecord detail) {
        inviteDetail = detail;
        ImageLoader.loadHeaderImage(this, detail.u_url, headerImage);
        nameText.setText(detail.u_name);
        if("0".equals(detail.u_sex)) {
            genderImage.setImageResource(R.mipmap.icon_sex_woman);
        } else {
            genderImage.setImageResource(R.mipmap.icon_sex_man);
        }
        signatureText.setText(TextUtils.isEmpty(detail.u_signature) ?
                getString(R.string.signature_tip) : detail.u_signature);
        inviteGameText.setText(detail.g_name);
        regionText.setText(detail.g_area);
        // Only state "0" shows the accept and refuse bar, and only "2" shows the refuse reason. An
        // unlisted code leaves the status text and both visibilities as they were. A null i_state
        // throws NullPointerException, which onInviteDetailSuccess catches, so the views bound up
        // to this point stay as set.
        switch (detail.i_state) {
            case "0":
                inviteStatusText.setText(getString(R.string.fan_invite_status) + getString(R.string.order_invite_status_unstart_two));
                refuseReasonText.setVisibility(View.GONE);
                unstartLayout.setVisibility(View.VISIBLE);
                break;
            case "1":
                inviteStatusText.setText(getString(R.string.fan_invite_status) + getString(R.string.order_invite_status_out));
                refuseReasonText.setVisibility(View.GONE);
                unstartLayout.setVisibility(View.GONE);
                break;
            case "2":
                inviteStatusText.setText(getString(R.string.fan_invite_status) + getString(R.string.order_invite_status_refuse_two));
                refuseReasonText.setVisibility(View.VISIBLE);
                unstartLayout.setVisibility(View.GONE);
                break;
            case "3":
                inviteStatusText.setText(getString(R.string.fan_invite_status) + getString(R.string.order_invite_status_start));
                refuseReasonText.setVisibility(View.GONE);
                unstartLayout.setVisibility(View.GONE);
                break;
            case "4":
                inviteStatusText.setText(getString(R.string.fan_invite_status) + getString(R.string.order_invite_status_complete));
                refuseReasonText.setVisibility(View.GONE);
                unstartLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //判断服务还是直播
        String orderType;
        // The two flags combine into a suffix: language "1" with live "0" gives the yy string, "1"
        // and "1" give yy followed by zb, and "0" and "1" give zb alone. Any other pair, null
        // included, gives an empty suffix, so the add-service lines below show only their label.
        if("1".equals(detail.s_language) && "0".equals(detail.s_live)) {
            orderType = getString(R.string.anchor_service_manager_yy);
        } else if("1".equals(detail.s_language) && "1".equals(detail.s_live)) {
            orderType = getString(R.string.anchor_service_manager_yy) + "" + getString(R.string.anchor_service_manager_zb);
        } else if("0".equals(detail.s_language) && "1".equals(detail.s_live)) {
            orderType = getString(R.string.anchor_service_manager_zb);
        } else {
            orderType = "";
        }
        // s_type picks the type label, the time text and how many of the three order lines appear.
        // For example, "1" shows all three: tt_piecewise, i_num and the add-service line. "2"
        // shows tt_piecewise and the add-service line. "3" shows only tt_piecewise and takes its
        // time from s_date. An unknown type leaves these views unchanged.
        switch (detail.s_type) {
            case "0":
                inviteTypeText.setText(getString(R.string.anchor_service_manager_car));
                // i_unit is dereferenced, so a null value throws here and is caught by the
                // caller's try.
                if(detail.i_unit.equals("0")) {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                } else {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                }
                orderOneText.setVisibility(View.VISIBLE);
                orderTwoText.setVisibility(View.GONE);
                orderThreeText.setVisibility(View.GONE);
                orderOneText.setText(getString(R.string.order_detail_add_service) + (TextUtils.isEmpty(orderType) ? "" : orderType));
                break;
            case "1":
                inviteTypeText.setText(getString(R.string.anchor_service_manager_sf));
                inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "");
                orderOneText.setVisibility(View.VISIBLE);
                orderTwoText.setVisibility(View.VISIBLE);
                orderThreeText.setVisibility(View.VISIBLE);
                orderOneText.setText(detail.tt_piecewise + "");
                orderTwoText.setText(detail.i_num + "");
                orderThreeText.setText(getString(R.string.order_detail_add_service) + (TextUtils.isEmpty(orderType) ? "" : orderType));
                break;
            case "2":
                inviteTypeText.setText(getString(R.string.anchor_service_manager_solo));
                if(detail.i_unit.equals("0")) {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                } else {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                }
                orderOneText.setVisibility(View.VISIBLE);
                orderTwoText.setVisibility(View.VISIBLE);
                orderThreeText.setVisibility(View.GONE);
                orderOneText.setText(detail.tt_piecewise + "");
                orderTwoText.setText(getString(R.string.order_detail_add_service) + (TextUtils.isEmpty(orderType) ? "" : orderType));
                break;
            case "3":
                inviteTypeText.setText(getString(R.string.anchor_service_manager_wz));
                inviteTimeText.setText(detail.s_date);
                orderOneText.setVisibility(View.VISIBLE);
                orderTwoText.setVisibility(View.GONE);
                orderThreeText.setVisibility(View.GONE);
                orderOneText.setText(detail.tt_piecewise + "");
                break;
            case "4":
                inviteTypeText.setText(getString(R.string.anchor_service_manager_yy));
                if(detail.i_unit.equals("0")) {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                } else {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                }
                orderOneText.setVisibility(View.VISIBLE);
                orderTwoText.setVisibility(View.GONE);
                orderThreeText.setVisibility(View.GONE);
                orderOneText.setText(getString(R.string.order_detail_add_service) + (TextUtils.isEmpty(orderType) ? "" : orderType));
                break;
            case "5":
                inviteTypeText.setText(getString(R.string.anchor_service_manager_zb));
                if(detail.i_unit.equals("0")) {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                } else {
                    inviteTimeText.setText(detail.i_date + " " + detail.i_beginTime + "" + detail.i_num + "");
                }
                orderOneText.setVisibility(View.VISIBLE);
                orderTwoText.setVisibility(View.GONE);
                orderThreeText.setVisibility(View.GONE);
                orderOneText.setText(getString(R.string.order_detail_add_service) + (TextUtils.isEmpty(orderType) ? "" : orderType));
                break;
            default:
                break;
        }
        // The amount is shown as the pay label, then the currency unit, a space, and the amount
        // from formatTwoDecimals.
        payMoneyText.setText(getString(R.string.pay_money) + getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(detail.sc_amount));
        orderTimeText.setText(getString(R.string.order_invite_publish_time) + detail.i_createtime);
        orderNumberText.setText(getString(R.string.order_number) + detail.i_number);
        String content = TextUtils.isEmpty(detail.i_content) ? getString(R.string.no_leave_content) : detail.i_content;
        orderLeaveText.setText(getString(R.string.order_invite_leave) + content);
        // Always set, but visible only when the state switch above chose "2".
        refuseReasonText.setText(getString(R.string.refuse_reason) + detail.i_reason);

    }

    @Override
    public void onInviteDetailStart() {
        // Marks a request as running so loadData will not start another until
        // onInviteDetailFinish.
        detailLoaded = true;
    }

    @Override
    public void onInviteDetailSuccess(OrderRecordResponse data) {
        // The content view is shown before binding, so a record that fails part-way still leaves
        // the content view visible.
        statusView.showContent();
        contentLayout.setVisibility(View.VISIBLE);
        if (data._data != null && !data._data.equals("")) {
            try {
                // Binding errors, such as null fields, are caught so one bad record cannot crash
                // the screen.
                bindDetail(data._data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInviteDetailError(String code, String message) {
        // A "401" shows the kick-out dialog and then still falls through to the display handling
        // below.
        if("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        // When a record is already shown, the screen keeps it and only toasts: the server message
        // if the network is up, otherwise the no-network text.
        if(inviteDetail != null) {
            contentLayout.setVisibility(View.VISIBLE);
            statusView.showContent();
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(message);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }else {
            // With nothing loaded, "201" shows the empty state and any other code shows the error
            // or no-network state. code is dereferenced here, so it must not be null on this path.
            if (code.equals("201")) {
                contentLayout.setVisibility(View.GONE);
                statusView.showEmpty();
            } else {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    contentLayout.setVisibility(View.GONE);
                    statusView.showError();
                } else {
                    contentLayout.setVisibility(View.GONE);
                    statusView.showNoNetwork();
                }
            }
        }
    }

    @Override
    public void onInviteDetailFinish() {
        // Clears the guard so the next pull, retry or post-action reload can send a request, and
        // stops the pull animation.
        detailLoaded = false;
        contentLayout.refreshComplete();
    }


    /**
     * Detaches whichever presenters were created and dismisses any dialog still showing, so none
     * is left attached to a window that is going away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fanInvitePresenter != null) {
            fanInvitePresenter.detachView();
        }
        if (actionPresenter != null) {
            actionPresenter.detachView();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (agreeDialog != null && agreeDialog.isShowing()) {
            agreeDialog.dismiss();
        }
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_invite_fan:
                //邀请人用户详情
                try {
                    if (inviteDetail != null) {
                        Intent intent = new Intent(this, PersonalPageActivity.class);
                        // u_id must parse as an int; a non-numeric value throws
                        // NumberFormatException, which the surrounding catch absorbs, so no page
                        // opens.
                        intent.putExtra("send_to_personal_user_id", Integer.parseInt(inviteDetail.u_id));
                        startActivityWithAnim(this, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_send_message:
                Logger.printInfo("");
                try {
                    //给粉丝发私信
                    targetUserId = inviteDetail.u_id;
                    checkStoragePermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_refuse_invite:
                //拒绝邀约
                if (refuseDialog == null) {
                    refuseDialog = new InviteRefuseDialog(this);
                }
                if (refuseDialog != null && !refuseDialog.isShowing()) {
                    refuseDialog.show();
                }
                refuseDialog.setOnRefuseSubmitListener(new InviteRefuseDialog.OnRefuseSubmitListener() {
                    @Override
                    public void onRefuseSubmit(String reason,String content) {
                        // pendingAction is set before the request so onInviteActionSuccess knows
                        // which toast to show. The reason and free text are joined with no
                        // separator, for example "A" and "B" become "AB".
                        pendingAction = 2;
                        submitInviteAction(2, 4, reason + content);
                    }
                });
                break;
            case R.id.tv_agree_invite:
                //同意邀约
                if (agreeDialog == null) {
                    agreeDialog = new BottomConfirmDialog(AnchorManagerFanInviteDetailActivity.this, getString(R.string.agree_invite_tip), getString(R.string.agree_invite));
                }
                if(agreeDialog != null && !agreeDialog.isShowing()) {
                    agreeDialog.show();
                }
                agreeDialog.setListener(new BottomConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Records the accept before submitting; the confirm dialog is then closed
                        // so the loading dialog is not covered.
                        pendingAction = 3;
                        submitInviteAction(3, 4, "");
                        if (agreeDialog != null && agreeDialog.isShowing()) {
                            agreeDialog.dismiss();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 拒绝或同意
     */
    private void submitInviteAction(int status, int role, String content) {
        if (actionPresenter == null) {
            actionPresenter = new InviteActionPresenter(this);
        }
        actionPresenter.updateInvite(inviteId + "", RequestParams.reviewParams(status, role, content));
    }

    @Override
    public void showLoading() {
        // The loading dialog is built once and shown only if it is not already visible;
        // hideLoading dismisses this same instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onInviteActionSuccess(StringListResponse data) {
        // Values 2 and 3 come from the refuse and accept handlers; any other value shows no toast.
        if (pendingAction == 2) {
            ToastUtils.showShortToast(getString(R.string.order_invite_status_refuse_two));
        } else if (pendingAction == 3) {
            ToastUtils.showShortToast(getString(R.string.agree_invite_success));
        }
        // Reloads the detail so the status text and the bottom bar reflect the new state. If a
        // detail request is still running, the guard skips this reload.
        loadData();
        sendRefreshBroadcast();
    }

    @Override
    public void onInviteActionError(String code, String message) {
        // When offline, the no-network text is shown instead of a server message.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("");
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends an implicit broadcast with the refresh action, so any receiver registered for that
     * action can reload its own invite data.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction(AppConstants.ANCHOR_FAN_INVITE_REFRESH_KEY);
        sendBroadcast(intent);
    }
}
