package com.galsario.galsario.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.AppointInviteActivity;
import com.galsario.galsario.activity.ConfirmPayActivity;
import com.galsario.galsario.activity.SelectCouponActivity;
import com.galsario.galsario.adapter.AppointmentDateAdapter;
import com.galsario.galsario.adapter.AppointmentDetailAdapter;
import com.galsario.galsario.adapter.AppointmentServiceAdapter;
import com.galsario.galsario.adapter.OrderCouponAdapter;
import com.galsario.galsario.callback3.OnOpenInviteListener;
import com.galsario.galsario.callback3.OnShowListener;
import com.galsario.galsario.model.ActionResponse;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.model.IdListResponse;
import com.galsario.galsario.model.AppointmentSlot;
import com.galsario.galsario.model.OrderPageResponse;
import com.galsario.galsario.model.ServiceOrder;
import com.galsario.galsario.model.AnchorProfile;
import com.galsario.galsario.presenter.AppointPagePresenter;
import com.galsario.galsario.presenter.TeamBookingPresenter;
import com.galsario.galsario.presenter.FollowPresenter;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ShareUtils;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.ExpandableHeightGridView;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.view.dialog.BottomConfirmDialog;
import com.galsario.galsario.view.dialog.ShareDialog;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view2.TeamBookingView;
import com.galsario.galsario.view2.FollowView;
import com.galsario.galsario.view2.AppointPageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Booking page for one anchor: lists bookable slots by date, lets the user add extra services and
 * one coupon, and submits a team booking. The host activity must implement OnOpenInviteListener,
 * and must also be an AppointInviteActivity because initView casts to it.
 */
public class AppointFragment extends BaseFragment implements View.OnClickListener, FollowView, TeamBookingView,
        AppointPageView, PermissionUtils.PermissionCallback {

    private static final int REQUEST_STORAGE_PERMISSION = 0x1e8;

    /**
     * Request code for SelectCouponActivity; onActivityResult reads the coupon extras only when
     * the returning request carries this code.
     */
    private static final int REQUEST_SELECT_COUPON = 0x1f3;

    private RelativeLayout contentLayout;

    private RelativeLayout noAppointLayout;

    private TextView noAppointText;

    /**
     * Bottom bar holding the submit button and totals. Its visibility is set by showDetail, by the
     * page callbacks and by the soft keyboard listener, so whichever of these runs last wins.
     */
    private RelativeLayout submitLayout;

    /**
     * Shown in place of the submit bar when the checked slot cannot be booked (tt_flag 1, or
     * tt_flag 0 with outFlag 1).
     */
    private TextView noAppointSubmitText;

    private PtrCommonFrameLayout refreshLayout;

    /**
     * Placeholder shown while no anchor has been loaded yet; the page callbacks show it only when
     * anchor is null.
     */
    private RelativeLayout networkLayout;

    private TextView noNetworkText;

    private ImageView retryImage;

    private LinearLayout infoLayout;

    private CircleImageView headerImage;

    private TextView anchorNameText;

    private ImageView authImage;

    private TextView signatureText;

    private ExpandableHeightGridView dateGrid;

    private ExpandableHeightGridView detailGrid;

    private TextView selectServiceText;

    private ExpandableHeightGridView serviceGrid;

    private TextView titleText;

    private TextView typeDescText;

    private TextView gameTipText;

    private ImageView gameImage;

    private TextView gameNameText;

    private TextView areaText;

    private RelativeLayout leaveLayout;

    private TextView leaveText;

    private EditText leaveEdit;

    /**
     * Shows how many of the 30 message characters remain, counted on the trimmed text.
     */
    private TextView textCountText;

    /**
     * Shows priceText, the breakdown string built from the slot price plus add-ons and minus the
     * coupon.
     */
    private TextView perMoneyText;

    private TextView submitOrderText;

    /**
     * Shows totalPrice formatted with the currency unit, or a zero amount when totalPrice is zero
     * or negative.
     */
    private TextView totalMoneyText;

    private RelativeLayout inviteLayout;

    private ImageView inviteBgImage;

    private TextView inviteTitleText;

    private TextView inviteDescText;

    private TextView priceOrTipText;

    private TextView selectCouponText;

    private RecyclerView couponList;

    /**
     * Slots of the currently selected date. The same list instance is held by detailAdapter, so
     * code clears and refills it in place and then calls notifyDataSetChanged instead of replacing
     * the list.
     */
    private List<AppointmentSlot> details;

    /**
     * One representative slot per distinct tt_data value, in order of first appearance; shared
     * with dateAdapter in the same way as details.
     */
    private List<AppointmentSlot> dates;

    private AppointmentDateAdapter dateAdapter;

    private AppointmentDetailAdapter detailAdapter;

    private boolean loading = false;

    private boolean refreshing = false;

    /**
     * Anchor whose page is loaded and booked; read from the arguments in initView and 0 when the
     * argument is missing.
     */
    private int anchorId = 0;

    /**
     * Created on the first loadAppointData call and detached in onDestroy.
     */
    private AppointPagePresenter presenter;

    /**
     * Set by onAppointPageStart and cleared by onAppointPageFinished. While it is set, loadAppointData sends
     * no request.
     */
    private boolean loadFailed = false;

    /**
     * Null until showAnchor runs. The start, empty and failure callbacks choose between the
     * network placeholder and the content layout by testing it, and invite and share actions do
     * nothing while it is null.
     */
    private AnchorProfile anchor;

    private boolean attentionPending = false;

    private TextView attentionText;

    /**
     * Created on the first follow tap by a logged-in user.
     */
    private FollowPresenter attentionPresenter;

    /**
     * Maximum number of coupons passed to couponAdapter.setMaxCount in initView; only index 0 of
     * selectedCoupons is ever read.
     */
    private int couponStatus = 1;

    private TextView appointDetailText;

    /**
     * When true, the next onResume skips loading and clears it. Set from the newInstance argument
     * and by onActivityResult; loadAppointData also clears it.
     */
    private boolean needsReload = false;

    /**
     * 1 when a checked service has s_type "4", else 0; recomputed on every submit tap and sent
     * with the booking.
     */
    private int withVoice = 0;

    /**
     * 1 when a checked service has s_type "5", else 0; recomputed on every submit tap like
     * withVoice.
     */
    private int withLive = 0;

    /**
     * Copied from the checked slot on each submit tap before the confirm dialog opens; the booking
     * request reads selectedId.
     */
    int selectedId = 0;

    private String selectedName;

    private String selectedPrice;

    private String selectedTime;

    /**
     * Checked slot captured at submit time; onBookTeamSuccess builds the payment names and units
     * from it, so it must be set before a booking can succeed.
     */
    private AppointmentSlot selectedDetail;

    /**
     * True between onBookTeamStart and onBookTeamFinished.
     */
    private boolean submitting = false;

    /**
     * Full service list from the last load; the invite click scans it for an s_type "3" entry.
     */
    private List<ServiceOrder> inviteServices;

    /**
     * Prices of the first s_type "3" service, sorted ascending as integers so index 0 is the
     * cheapest for the invite card.
     */
    private List<String> servicePrices;

    /**
     * Only the s_type "4" and "5" services, sorted by s_type; shared with serviceAdapter and
     * toggled by the service grid.
     */
    private List<ServiceOrder> services;

    private AppointmentServiceAdapter serviceAdapter;

    /**
     * Running amount to pay: slot price plus checked add-ons minus appliedDiscount. It is null
     * until the first showDetail call, so arithmetic on it before a slot is shown throws
     * NullPointerException when unboxed. It may go negative; displays clamp it at zero.
     */
    private Double totalPrice;
    /**
     * Coupon amount currently subtracted from totalPrice and shown as a "-" part of priceText; 0
     * means no coupon applied. Removing or replacing a coupon adds this back first.
     */
    private Double appliedDiscount = 0d;

    /**
     * Chosen coupon list shared with couponAdapter; cleared by showDetail and on each coupon
     * result, so it holds zero or one entry.
     */
    private List<Coupon> selectedCoupons;

    private OrderCouponAdapter couponAdapter;

    /**
     * Every slot from the last successful load, across all dates; date clicks rebuild details from
     * it and sharing requires it to be non-empty.
     */
    private List<AppointmentSlot> allDetails;

    /**
     * Displayed price breakdown. Service and coupon changes append "+" or "-" parts and remove
     * them again by finding the same formatted text with indexOf, so each part must be formatted
     * exactly the same way when added and removed.
     */
    private String priceText;

    /**
     * Created on the first submit tap and reused afterwards; dismissed in onDestroy if still
     * showing.
     */
    private BottomConfirmDialog confirmDialog;

    private TeamBookingPresenter submitPresenter;

    /**
     * Loading dialog shown while a share is in progress; set back to null on dismiss so the next
     * share creates a fresh one.
     */
    private Dialog shareDialog;

    /**
     * Loading dialog shown during a booking request; created once in onBookTeamStart and reused.
     */
    private Dialog submitDialog;

    /**
     * Host activity cast in onAttach; receives onOpenInvite when the invite card is tapped.
     */
    private OnOpenInviteListener locateListener;

    /**
     * Watches the activity content view for the soft keyboard so the submit bar can be hidden
     * while typing; stopped in onDestroy.
     */
    private SoftKeyboardHelper keyboardHelper;

    /**
     * Fails fast with ClassCastException when the host does not implement OnOpenInviteListener, so
     * every later use of locateListener can rely on it being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOpenInviteListener) {
            locateListener = (OnOpenInviteListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnOpenInviteListener");
        }
    }

    /**
     * Packs the anchor id and the skip-first-load flag into the arguments; initView reads both
     * back with the same keys, so keys here and there must stay in step.
     */
    public static AppointFragment newInstance(int id, boolean needsRefresh) {
        Bundle args = new Bundle();
        args.putInt(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, id);
        // The needsRefresh flag is stored under AppConstants.EMPTY_STRING, the same key initView
        // reads it with.
        args.putBoolean(AppConstants.EMPTY_STRING, needsRefresh);
        AppointFragment fragment = new AppointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment;
    }

    @Override
    protected void initView() {
        // 初始化数据
        dates = new ArrayList<>();
        details = new ArrayList<>();
        allDetails = new ArrayList<>();
        selectedCoupons = new ArrayList<>();
        services = new ArrayList<>();
        servicePrices = new ArrayList<>();
        anchorId = getArguments().getInt(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, 0);
        // True here makes the first onResume skip loading.
        needsReload = getArguments().getBoolean(AppConstants.EMPTY_STRING, false);
        noAppointLayout = findView(R.id.rl_no_appoint);
        attentionText = findView(R.id.tv_attention);
        noAppointText = findView(R.id.tv_no_appoint);
        // 预约
        submitLayout = findView(R.id.rl_appointment_submit);
        // 预约内容布局
        contentLayout = findView(R.id.rl_appoint_content);
        //提交按钮不能点
        noAppointSubmitText = findView(R.id.tv_no_appoint_submit);
        // 下拉刷新
        refreshLayout = findView(R.id.ptr_appointment);
        // 无网络布局
        networkLayout = findView(R.id.rl_network_view);
        noNetworkText = findView(R.id.tv_no_network_view);
        retryImage = findView(R.id.no_network_retry_view);
        // 有内容布局
        infoLayout = findView(R.id.ll_content);
        // 主播头像
        headerImage = findView(R.id.iv_anchor_appointment_header);
        // 主播名称
        anchorNameText = findView(R.id.tv_anchor_appoint_name);
        // 主播认证
        authImage = findView(R.id.iv_appoint_authorication);
        // 签名
        signatureText = findView(R.id.tv_appoint_signature);
        // 日期
        dateGrid = findView(R.id.gv_date);
        // Each adapter keeps this list instance, so later clear/add calls on dates, details and
        // services followed by notifyDataSetChanged update the grids without setting new adapters.
        dateAdapter = new AppointmentDateAdapter(context, dates);
        dateGrid.setAdapter(dateAdapter);
        // 详细日期
        detailGrid = findView(R.id.gv_date_detail);
        // 设置适配器
        detailAdapter = new AppointmentDetailAdapter(context, details);
        detailGrid.setAdapter(detailAdapter);
        // 选择服务以提高成单率
        selectServiceText = findView(R.id.tv_select_service);
        // 服务列表
        serviceGrid = findView(R.id.gv_appoint_service);
        serviceAdapter = new AppointmentServiceAdapter(context, services);
        serviceGrid.setAdapter(serviceAdapter);

        // 服务内容
        titleText = findView(R.id.tv_appoint_title);
        typeDescText = findView(R.id.tv_appoint_type_desc);
        gameTipText = findView(R.id.tv_appoint_game_tip);
        gameImage = findView(R.id.iv_appoint_game);
        // 游戏名称
        gameNameText = findView(R.id.tv_appoint_game);
        // 服务区服
        areaText = findView(R.id.tv_area);
        // 留言
        leaveLayout = findView(R.id.rl_leave);
        leaveText = findView(R.id.tv_leave);
        leaveEdit = findView(R.id.et_leave);
        textCountText = findView(R.id.tv_text_num);
        // 每份价格
        perMoneyText = findView(R.id.tv_appointment_per_money);
        // 提交订单
        submitOrderText = findView(R.id.tv_submit_order);
        // 总价
        totalMoneyText = findView(R.id.tv_total_money);
        // 随机邀请
        inviteLayout = findView(R.id.rl_invite);
        inviteBgImage = findView(R.id.iv_bg);
        // 随机邀请查看更多标题
        inviteTitleText = findView(R.id.tv_invite_title);
        // 描述
        inviteDescText = findView(R.id.tv_invite_desc);
        // 价格
        priceOrTipText = findView(R.id.tv_price_or_tip);

        //选择代金券
        selectCouponText = findView(R.id.tv_select_coupon);
        // 代金券列表
        couponList = findView(R.id.rv_select_coupon);
        // Two coupon cells per row; nested scrolling is turned off so the list scrolls with its
        // parent instead of on its own.
        couponList.setLayoutManager(new GridLayoutManager(context, 2));
        couponList.setNestedScrollingEnabled(false);
        couponAdapter = new OrderCouponAdapter(context, couponListener);
        couponAdapter.setCoupons(selectedCoupons);
        // Caps the adapter at couponStatus entries, which is 1.
        couponAdapter.setMaxCount(couponStatus);
        couponList.setAdapter(couponAdapter);

        couponAdapter.setItemClickListener(new OrderCouponAdapter.OnCouponItemClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                // Opening the coupon picker needs a logged-in user; otherwise goLogin is called
                // instead.
                Logger.printInfo("item点击了");
                try {
                    if (UserManager.isLoggedIn()) {
                        // tPrice ends as the tt_totalprice of the last checked slot, or "0" when
                        // nothing is checked. It is the slot's base price only, without add-on
                        // services or the current coupon.
                        String tPrice = "0";
                        if (details != null && details.size() > 0) {
                            for (int i = 0; i < details.size(); i++) {
                                tPrice = (details.get(i).isDetailChecked) ? details.get(i).tt_totalprice : tPrice;
                            }
                        }
                        Intent intent = new Intent(context, SelectCouponActivity.class);
                        intent.putExtra(AppConstants.TOTAL_PRICE_KEY, tPrice);
                        if (selectedCoupons.size() > 0) {
                            // Passes the current coupon so the picker can show it as chosen.
                            intent.putExtra(AppConstants.COUPON_BEAN_KEY, (Serializable) selectedCoupons.get(0));
                        }
                        startActivityForResult(intent, REQUEST_SELECT_COUPON);
                        //设置打开窗体的动画特效
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        goLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // The helper watches the activity's content view; the cast and setup are inside try so
            // a failure only loses the keyboard hiding behaviour.
            keyboardHelper = new SoftKeyboardHelper(((Activity) context), ((Activity) context).getWindow().getDecorView().
                    findViewById(android.R.id.content));
            keyboardHelper.startListening();
            keyboardHelper.setListener(new SoftKeyboardHelper.OnSoftKeyboardListener() {
                @Override
                public void onSoftKeyboardChanged(boolean visible) {
                    // Hides the bottom bar while the keyboard is up so it does not sit over the
                    // message field, and shows it again when the keyboard closes, regardless of
                    // whether the slot is bookable.
                    if (visible) {
                        submitLayout.setVisibility(View.GONE);
                    } else {
                        submitLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wires the pull-to-refresh layout; a pull ends up in onRefresh, and onAppointPageFinished
        // stops the spinner.
        setupRefresh(refreshLayout);

        ((AppointInviteActivity) context).setShareClickListener(new OnShowListener() {
            @Override
            public void onShow() {
                showShareDialog();
            }
        });
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!needsReload) {
            Logger.printInfo("可见加载数据");
            loadAppointData();
        } else {
            needsReload = false;
        }
        // Closes a share loading dialog left open when the user comes back from a sharing app.
        dismissShareDialog();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadAppointData();
    }

    /**
     * 加载数据
     */
    private void loadAppointData() {
        // Clearing the flag here means a load started by refresh also cancels a pending skip of
        // the next resume.
        needsReload = false;
        if (presenter == null) {
            presenter = new AppointPagePresenter(AppointFragment.this);
        }

        if (!loadFailed) {
            // Results come back through onAppointPageStart, then one of Loaded, Empty or Failed,
            // then onAppointPageFinished.
            presenter.fetchAppointPage(anchorId, UserManager.getUserId());
        }
    }

    /**
     * 默认选中第一顶日期
     */
    private void selectFirstDate() {
        if (dates != null && dates.size() > 0) {
            for (int j = 0; j < dates.size(); j++) {
                if (j == 0) {
                    dates.get(j).isChecked = true;
                } else {
                    dates.get(j).isChecked = false;
                }
            }
        }
        Logger.printInfo("当前日期选择是：" + dates.get(0).isChecked);
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * 默认选中第一顶时间
     */
    private void selectFirstDetail() {
        if (details != null && details.size() > 0) {
            for (int j = 0; j < details.size(); j++) {
                if (j == 0) {
                    details.get(j).isDetailChecked = true;
                } else {
                    details.get(j).isDetailChecked = false;
                }
            }
        }
        Logger.printInfo("当前日期选择是：" + details.get(0).isDetailChecked);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 显示被选中的日期和时间的信息
     */
    private void showCheckedDetails() {
        // Calls showDetail for each checked slot; the selection helpers keep at most one checked,
        // so this shows that slot or nothing.
        if (details.size() > 0) {
            for (AppointmentSlot detail : details) {
                if (detail.isDetailChecked) {
                    showDetail(detail);
                }
            }
        }
    }

    /**
     * Fills the detail card for one slot and resets the price state to that slot's price,
     * discarding any coupon and service choices, because priceText and totalPrice are rebuilt from
     * scratch here.
     */
    private void showDetail(AppointmentSlot detail) {
        // g_id values other than "1", "2" and "3" leave the previous game image in place.
        if ("1".equals(detail.g_id)) {
            gameImage.setImageResource(R.mipmap.ytw_player_game_pic01);
        } else if ("2".equals(detail.g_id)) {
            gameImage.setImageResource(R.mipmap.ytw_player_game_pic02);
        } else if ("3".equals(detail.g_id)) {
            gameImage.setImageResource(R.mipmap.ytw_player_game_pic03);
        }

        // Unit text: empty tt_unit and any value other than "1" or "2" fall back to the hour unit.
        String unit;
        if (TextUtils.isEmpty(detail.tt_unit)) {
            unit = "小时";
        } else {
            if ("1".equals(detail.tt_unit)) {
                unit = "星";
            } else if ("2".equals(detail.tt_unit)) {
                unit = "局";
            } else {
                unit = "小时";
            }
        }
        // Title layout depends on s_type; any other s_type leaves title, description and tip from
        // the previously shown slot.
        if ("0".equals(detail.s_type)) {//车费
            // A dash in tt_time means it is already a range, so it is shown as-is without the
            // start suffix and quantity.
            if (AndroidUtils.containsDash(detail.tt_time)) {
                titleText.setText(detail.tt_time);
            } else {
                titleText.setText(detail.tt_time + "开始" + "【" + detail.tt_quantity + unit + "】");
            }
            typeDescText.setText(detail.tt_content);
            gameTipText.setText(getString(R.string.appoint_type_tip_car));
        } else if ("1".equals(detail.s_type)) {//上分
            if (AndroidUtils.containsDash(detail.tt_time)) {
                // For a range only the part before the first dash is used as the start, and
                // tt_stars replaces tt_quantity as the star count.
                String start = detail.tt_time.split("-")[0] + "开始";
                titleText.setText(start + "【" + detail.tt_piecewise + "，上分" + detail.tt_stars + "星】");
            } else {
                String start = detail.tt_time + "开始";
                titleText.setText(start + "【" + detail.tt_piecewise + "，上分" + detail.tt_quantity + "星】");
            }
            typeDescText.setText(detail.tt_content);
            gameTipText.setText(getString(R.string.appoint_type_tip_sf));
        } else if ("2".equals(detail.s_type)) {//SOLO
            if (AndroidUtils.containsDash(detail.tt_time)) {
                titleText.setText(detail.tt_time + "【" + detail.tt_piecewise + "】");
            } else {
                titleText.setText(detail.tt_time + "开始" + "【" + detail.tt_quantity + unit + "，" + detail.tt_piecewise + "】");
            }
            typeDescText.setText(detail.tt_content);
            gameTipText.setText(getString(R.string.appoint_type_tip_solo));
        }
        gameNameText.setText(detail.g_name);
        areaText.setText(detail.g_area);
        // priceText starts over as the slot price alone; later service and coupon parts are
        // appended to it.
        priceText = getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(detail.tt_totalprice + "");
        // A tt_totalprice that is not a number makes Double.parseDouble throw
        // NumberFormatException, which is not caught in this method.
        totalPrice = Double.parseDouble(detail.tt_totalprice);
        perMoneyText.setText(priceText);
        totalMoneyText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(totalPrice + ""));

        // tt_flag 0 is bookable unless markExpiredDetails set outFlag 1; tt_flag 1 hides all
        // booking controls; any other tt_flag leaves the controls as they were.
        if (detail.tt_flag == 0) {
            if (detail.outFlag == 1) {
                noAppointSubmitText.setVisibility(View.VISIBLE);
                leaveText.setVisibility(View.GONE);
                leaveLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                selectCouponText.setVisibility(View.GONE);
                couponList.setVisibility(View.GONE);
                selectServiceText.setVisibility(View.GONE);
                serviceGrid.setVisibility(View.GONE);
            } else {
                noAppointSubmitText.setVisibility(View.GONE);
                leaveText.setVisibility(View.VISIBLE);
                leaveLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                selectCouponText.setVisibility(View.VISIBLE);
                couponList.setVisibility(View.VISIBLE);
                // 有附加服务时才显示服务列表
                if (services == null || services.size() <= 0) {
                    selectServiceText.setVisibility(View.GONE);
                    serviceGrid.setVisibility(View.GONE);
                } else {
                    selectServiceText.setVisibility(View.VISIBLE);
                    serviceGrid.setVisibility(View.VISIBLE);
                }
            }
        } else if (detail.tt_flag == 1) {
            noAppointSubmitText.setVisibility(View.VISIBLE);
            leaveText.setVisibility(View.GONE);
            leaveLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            selectCouponText.setVisibility(View.GONE);
            couponList.setVisibility(View.GONE);
            selectServiceText.setVisibility(View.GONE);
            serviceGrid.setVisibility(View.GONE);
        }
        // Any coupon chosen for the previous slot is dropped because its discount was against the
        // old price.
        selectedCoupons.clear();
        // 价格已重新计算，之前的优惠券减免不再生效
        appliedDiscount = 0d;
        couponAdapter.notifyDataSetChanged();
        // Service checks are cleared so they match priceText, which now holds no "+" parts; a
        // check left on would later try to remove text that is not there.
        clearServiceChecks();
    }

    /**
     * Sets outFlag on each of today's slots: 1 when the slot's start hour has already passed, 0
     * otherwise. Slots for other dates keep whatever outFlag they had.
     */
    private void markExpiredDetails() {
        try {
            // 只验证今天的时间
            if (details != null && details.size() > 0) {
                for (int j = 0; j < details.size(); j++) {
                    if (details.get(j).tt_data.equals("今天") && !TextUtils.isEmpty(details.get(j).tt_time)) {
                        // 获取当前时间
                        int hour = Integer.parseInt(details.get(j).tt_time.split(":")[0]);
                        int currentHour = AndroidUtils.getCurrentHour();
                        long timeStamp;
                        // Between midnight and 06:00 every slot hour is taken on the current date.
                        if (currentHour >= 0 && currentHour < 6) {
                            timeStamp = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " " +
                                    AndroidUtils.padZero(hour) + ":00");
                        } else {
                            // 表示为第二天凌晨0-6点
                            if (details.get(j).tt_tzone == 1 && hour >= 0 && hour < 6) {
                                Logger.printInfo("发布的时间为第二天凌晨");
                                long secondTimeStamp = AndroidUtils.parseMinuteTime
                                        (AndroidUtils.getCurrentDateString() + " " +
                                                AndroidUtils.padZero(hour) + ":00");
                                timeStamp = secondTimeStamp + 86400000L;
                            } else {
                                timeStamp = AndroidUtils.parseMinuteTime
                                        (AndroidUtils.getCurrentDateString() + " " +
                                                AndroidUtils.padZero(hour) + ":00");
                            }
                        }
                        Logger.printInfo("过期判断：" + timeStamp + ";;" + System.currentTimeMillis());
                        // A timestamp equal to now already counts as expired.
                        if (timeStamp <= System.currentTimeMillis()) {
                            Logger.printInfo("过期");
                            details.get(j).outFlag = 1;
                        } else {
                            Logger.printInfo("不过期");
                            details.get(j).outFlag = 0;
                        }
                    }
                }
            }
            detailAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListeners() {
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Moves the date check mark to the tapped position.
                if (dates.size() > 0) {
                    for (int j = 0; j < dates.size(); j++) {
                        if (j == pos) {
                            dates.get(j).isChecked = true;
                        } else {
                            dates.get(j).isChecked = false;
                        }
                    }
                }
                dateAdapter.notifyDataSetChanged();
                // 判断是否需要刷新
                if (dates.size() >= 2) {
                    if (details.size() > 0) {
                        // The body runs only while the shown slots belong to a different date than
                        // the tapped one. It rebuilds details from allDetails for that date; on
                        // the next check the slots then match (or the list is empty), so the
                        // rebuild happens at most once per tap. Tapping the date already shown
                        // does nothing.
                        for (int j = 0; j < details.size()
                                && !details.get(j).tt_data.equals(dates.get(pos).tt_data); j++) {
                            details.clear();
                            for (int k = 0; k < allDetails.size(); k++) {
                                if (allDetails.get(k).tt_data.equals(dates.get(pos).tt_data)) {
                                    details.add(allDetails.get(k));
                                }
                            }
                            detailAdapter.notifyDataSetChanged();
                            // Checks the first slot of the new date and shows it, which also
                            // resets price, coupon and service choices.
                            selectFirstDetail();
                            showCheckedDetails();
                        }
                    }
                }
            }
        });

        detailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Moves the slot check mark to the tapped position and shows that slot; showDetail
                // drops any chosen coupon and add-ons.
                if (details.size() > 0) {
                    for (int j = 0; j < details.size(); j++) {
                        if (j == pos) {
                            details.get(j).isDetailChecked = true;
                        } else {
                            details.get(j).isDetailChecked = false;
                        }
                    }
                }
                detailAdapter.notifyDataSetChanged();
                showDetail(details.get(pos));
            }
        });

        // 输入框点击事件
        leaveEdit.setOnClickListener(this);
        // 提交订单
        submitOrderText.setOnClickListener(this);
        // 输入文字变化
        leaveEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Remaining count is 30 minus the trimmed length; typing "hello " shows 25 because
                // the trailing space is trimmed.
                textCountText.setText((30 - leaveEdit.getText().toString().trim().length()) + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 点击关注
        attentionText.setOnClickListener(this);
        // 点击随机邀请
        inviteLayout.setOnClickListener(this);
        // 点击服务
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Toggles the tapped add-on and adjusts priceText and totalPrice by its first
                // price, s_price.get(0). Example: slot price 50 and a service priced "10":
                // checking gives totalPrice 60 and appends "+" with the formatted 10; unchecking
                // removes that same text and returns totalPrice to 50.
                try {
                    if (services != null && services.size() > 0) {
                        for (int i = 0; i < services.size(); i++) {
                            if (pos == i) {
                                if (services.get(i).isChecked) {
                                    services.get(i).isChecked = false;
                                    // 取消已选中
                                    String s = "+" + getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals
                                            (services.get(i).s_price.get(0));
                                    int start = priceText.indexOf(s);
                                    int length = s.length();
                                    int end = priceText.length();
                                    String finalText = priceText.substring(0, start) + priceText.substring(start + length, end);
                                    priceText = finalText;
                                    totalPrice = totalPrice - Double.parseDouble(services.get(i).s_price.get(0));
                                } else {
                                    services.get(i).isChecked = true;
                                    priceText = priceText + "+" + getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals
                                            (services.get(i).s_price.get(0));
                                    totalPrice = totalPrice + Double.parseDouble(services.get(i).s_price.get(0));
                                }
                            }
                        }
                        serviceAdapter.notifyDataSetChanged();
                    }
                    perMoneyText.setText(priceText);
                    // A coupon larger than the total can push totalPrice to zero or below; the
                    // display then shows a zero amount while totalPrice keeps its real value.
                    if (totalPrice <= 0) {
                        totalMoneyText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals("0.00"));
                    } else {
                        totalMoneyText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(String.valueOf(totalPrice) + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //获取更多
            case R.id.rl_invite:
                boolean isWz = false;
                // type 1 is sent when any loaded service has s_type "3", otherwise 0.
                if (inviteServices != null && inviteServices.size() > 0) {
                    for (int i = 0; i < inviteServices.size(); i++) {
                        if ("3".equals(inviteServices.get(i).s_type)) {
                            isWz = true;
                            break;
                        }
                    }
                }
                int type = 0;
                if (isWz) {
                    type = 1;
                }
                Logger.printInfo("是否有王者服务：" + isWz + "；标识为：" + type);
                // The invite screen opens only after the anchor's page has loaded.
                if (anchor != null && locateListener != null) {
                    locateListener.onOpenInvite(type);
                }
                break;
            case R.id.et_leave:
                AndroidUtils.showSoftKeyboard(leaveEdit, context);
                break;
            case R.id.tv_attention:
                // Following needs a login; the request passes the user id, the anchor id, 0 and
                // the user's avatar URL.
                if (UserManager.isLoggedIn()) {
                    if (attentionPresenter == null) {
                        attentionPresenter = new FollowPresenter(AppointFragment.this);
                    }
                    // attentionPending is set by onFollowStart and cleared by onFollowEnd,
                    // so a second tap during a request sends nothing.
                    if (!attentionPending) {
                        attentionPresenter.toggleFollow(RequestParams.interactionParams(UserManager.getUserId(), anchorId, 0,
                                UserManager.getUserInfo().u_url));
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_submit_order:
                // The keyboard is closed first so the bottom bar is back before the confirm dialog
                // appears.
                AndroidUtils.hideSoftKeyboard(leaveEdit, context);
                // 验证时间是否过期
                if (!isSelectedExpired()) {
                    if (details != null && details.size() > 0) {
                        // The last checked slot wins; with nothing checked the selected fields
                        // keep their values from an earlier tap.
                        for (AppointmentSlot detail : details) {
                            if (detail.isDetailChecked) {
                                selectedId = detail.tt_id;
                                selectedName = detail.tt_name;
                                selectedTime = detail.tt_time;
                                selectedPrice = detail.tt_totalprice;
                                selectedDetail = detail;
                            }
                        }
                    }

                    // Reset before scanning so unchecking a service since the last tap is
                    // reflected.
                    withVoice = 0;
                    withLive = 0;

                    if (services != null && services.size() > 0) {
                        for (ServiceOrder service : services) {
                            if (service.isChecked) {
                                if ("4".equals(service.s_type)) {//语音聊天
                                    withVoice = 1;
                                }

                                if ("5".equals(service.s_type)) {//加入直播看陪玩
                                    withLive = 1;
                                }
                            }
                        }
                    }

                    Logger.printInfo("提交订单" + selectedId + ";名称：" + selectedName
                            + ";时间：" + selectedTime + ";总价：" + totalPrice + ";是否添加语音：" + withVoice
                            + ";是否添加直播：" + withLive);
                    if (UserManager.isLoggedIn()) {
                        if (confirmDialog == null) {
                            confirmDialog = new BottomConfirmDialog(context, getString(R.string.order_confirm_tip), getString(R.string.order_confirm));
                        }

                        // The dialog is created once; the listener is set again on every tap, and
                        // the confirm handler reads the selected fields and message text when
                        // confirm is pressed, not when the dialog opened.
                        if (confirmDialog != null && !confirmDialog.isShowing()) {
                            confirmDialog.show();
                        }
                        confirmDialog.setListener(new BottomConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                }
                                // The booking presenter is created on first confirm and detached
                                // in onDestroy.
                                if (submitPresenter == null) {
                                    submitPresenter = new TeamBookingPresenter(AppointFragment.this);
                                }
                                // The coupon is not part of the booking request; onBookTeamSuccess
                                // passes it to the payment screen.
                                submitPresenter.bookTeam(
                                        RequestParams.scheduleCommentParams(UserManager.getUserId(),
                                                selectedId, anchorId, leaveEdit.getText().toString().trim(),
                                                withVoice, withLive));
                            }
                        });
                    } else {
                        goLogin();
                    }
                }
                break;
        }
    }

    /**
     * Decides from the first checked slot: tt_flag 0 gives false, tt_flag 1 gives true when
     * outFlag is 1 or tt_residue is 0 and false otherwise; a checked slot with another tt_flag is
     * skipped. With no checked slot, or on any exception, the result is false.
     */
    private boolean isDetailDisabled() {
        try {
            if (details != null && details.size() > 0) {
                for (AppointmentSlot detail : details) {
                    if (detail.isDetailChecked) {
                        if (detail.tt_flag == 0) {
                            return false;
                        } else if (detail.tt_flag == 1) {
                            if (detail.outFlag == 1 || detail.tt_residue == 0) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sharing needs a network connection and at least one loaded slot; otherwise a toast explains
     * why nothing opens.
     */
    private void showShareDialog() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (allDetails != null && allDetails.size() > 0) {
                showSharePicker();
            } else {
                ToastUtils.showShortToast(getString(R.string.share_appoint_desc));
            }
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    /**
     * 弹出分享平台选择框
     */
    private void showSharePicker() {
        final ShareDialog dialog = new ShareDialog(context);
        dialog.show();
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(int type) {
                if (type == 0) {
                    shareToPlatform(SHARE_MEDIA.SINA);
                } else if (type == 1) {
                    if (UMShareAPI.get(context).isInstall(((Activity) context), SHARE_MEDIA.WEIXIN)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                } else if (type == 2) {
                    if (UMShareAPI.get(context).isInstall(((Activity) context), SHARE_MEDIA.QQ)) {
                        shareToQq();
                    } else {
                        ToastUtils.showShortToast("请先安装QQ！");
                    }
                } else if (type == 3) {
                    if (UMShareAPI.get(context).isInstall(((Activity) context), SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                }
                dialog.dismiss();
            }
        });
    }

    @PermissionRequest(REQUEST_STORAGE_PERMISSION)
    private void shareToQq() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 如果已经获取权限,则直接分享
        if (PermissionUtils.hasPermissions(context, permissions)) {
            shareToPlatform(SHARE_MEDIA.QQ);
        } else {
            // 如果没有操作SD卡的权限,则申请
            PermissionUtils.requestPermissions(this, "QQ分享需要以下权限:\n\n访问您设备的存储空间", REQUEST_STORAGE_PERMISSION, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("授权失败");
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                ToastUtils.showShortToast("您拒绝了「QQ分享」所需要的相关权限!");
                break;
        }
    }

    /**
     * 分享到第三方平台
     */
    public void shareToPlatform(SHARE_MEDIA platform) {
        Logger.printInfo("调起分享三方平台");
        try {
            if (shareDialog == null) {
                shareDialog = LoadingDialogs.createLoadingDialog(context);
            }
            if (anchor != null) {
                ShareUtils.shareWithUrl(context, platform, getShareUrl(), anchor.u_name,
                        getShareText(), anchor.u_url, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Logger.printInfo("onStart");
                                showShareProgress();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Logger.printInfo("onResult");
                                dismissShareDialog();
                                ToastUtils.showShortToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Logger.printInfo("onError");
                                dismissShareDialog();
                                // The toast includes the throwable's message after the failure
                                // text.
                                ToastUtils.showShortToast("分享失败" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Logger.printInfo("onCancel");
                                dismissShareDialog();
                                ToastUtils.showShortToast("取消分享");
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissShareDialog();
        }
    }

    /**
     * Returns the share URL for the last checked slot's tt_id, or an empty string when no slot is
     * checked or building it throws.
     */
    private String getShareUrl() {
        String url = "";
        try {
            if (details != null && details.size() > 0) {
                for (AppointmentSlot detail : details) {
                    url = (detail.isDetailChecked) ? ShareUtils.getShareTeamUrl(detail.tt_id) : url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.printInfo("url为：" + url);
        return url;
    }

    /**
     * Joins the checked date label with the checked slot's hour and the hour suffix. Example: date
     * "今天" and time "09:30" give "今天9点", since parseInt drops the leading zero. Any exception
     * leaves the text built so far.
     */
    private String getShareText() {
        String text = "";
        try {
            if (dates != null && dates.size() > 0) {
                for (AppointmentSlot date : dates) {
                    text = (date.isChecked && !TextUtils.isEmpty(date.tt_data)) ? date.tt_data : text;
                }
            }
            if (details != null && details.size() > 0) {
                for (AppointmentSlot detail : details) {
                    if (detail.isDetailChecked) {
                        if (!TextUtils.isEmpty(detail.tt_time)) {
                            String[] times = detail.tt_time.split(":");
                            if (!TextUtils.isEmpty(times[0])) {
                                text = text + Integer.parseInt(times[0]) + "点";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private void showShareProgress() {
        try {
            // Shows the share loading dialog only when it exists and is not already up, so
            // repeated onStart calls do not stack dialogs.
            if (shareDialog != null && !shareDialog.isShowing()) {
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissShareDialog() {
        // Also hides the keyboard, since this runs on resume and at the end of every share.
        try {
            AndroidUtils.hideSoftKeyboard(leaveEdit, context);
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                // Dropping the reference makes the next shareToPlatform call create a new dialog.
                shareDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same hour calculation as markExpiredDetails, but only for the checked slot; shows a toast
     * and returns true when its start hour has passed. Slots for other dates, or without a time,
     * are never reported as expired, and any exception yields false.
     */
    private boolean isSelectedExpired() {
        try {
            // 只验证今天的时间
            for (int j = 0; j < details.size(); j++) {
                if (details.get(j).isDetailChecked) {
                    if (details.get(j).tt_data.equals("今天") && !TextUtils.isEmpty(details.get(j).tt_time)) {
                        // 获取当前时间
                        int hour = Integer.parseInt(details.get(j).tt_time.split(":")[0]);
                        int currentHour = AndroidUtils.getCurrentHour();
                        long timeStamp;
                        if (currentHour >= 0 && currentHour < 6) {
                            timeStamp = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " " +
                                    AndroidUtils.padZero(hour) + ":00");
                        } else {
                            // 表示为第二天凌晨0-6点
                            if (details.get(j).tt_tzone == 1 && hour >= 0 && hour < 6) {
                                Logger.printInfo("发布的时间为第二天凌晨");
                                long secondTimeStamp = AndroidUtils.parseMinuteTime
                                        (AndroidUtils.getCurrentDateString() + " " +
                                                AndroidUtils.padZero(hour) + ":00");
                                timeStamp = secondTimeStamp + 86400000L;
                            } else {
                                timeStamp = AndroidUtils.parseMinuteTime
                                        (AndroidUtils.getCurrentDateString() + " " +
                                                AndroidUtils.padZero(hour) + ":00");
                            }
                        }
                        if (timeStamp <= System.currentTimeMillis()) {
                            Logger.printInfo("过期");
                            ToastUtils.showShortToast(getString(R.string.anchor_no_appoint_time));
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.stopListening();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (submitPresenter != null) {
            submitPresenter.detachView();
        }
        // 注销ShareDialog
        dismissShareDialog();

        try {
            // Release is wrapped in try so a failure here does not stop the dialog cleanup below.
            UMShareAPI.get(context).release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (submitDialog != null && submitDialog.isShowing()) {
                submitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppointPageStart() {
        loadFailed = true;
        if (anchor == null) {
            networkLayout.setVisibility(View.VISIBLE);
            noNetworkText.setText("");
            retryImage.setVisibility(View.GONE);
        } else {
            networkLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppointPageLoaded(OrderPageResponse data) {
        if (data != null && data._data != null && !data._data.equals("")) {
            networkLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // 设置主播
            if (data._data.usr != null && !data._data.usr.equals("")) {
                showAnchor(data._data.usr);
            }
            // 设置服务
            if (data._data.service != null && data._data.service.size() > 0) {
                applyServices(data._data.service);
            } else {
                inviteBgImage.setImageResource(R.mipmap.service_order_pic_invite);
                inviteTitleText.setText(getString(R.string.invite_anchor_play));
                inviteDescText.setText(getString(R.string.invite_anchor_desc));
                priceOrTipText.setText(getString(R.string.invite_anchor_tip));
            }
            if (data._data.trem != null && data._data.trem.size() > 0) {
                noAppointLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);//有时间
                submitLayout.setVisibility(View.VISIBLE);
                // allDetails is replaced with the full slot list before the date and slot lists
                // are derived from it.
                allDetails.clear();
                allDetails.addAll(data._data.trem);
                // 设置日期详细
                Logger.printInfo("约她玩日期设置");
                applyDates(data._data.trem);
                // 设置详细时间
                applyDetails(data._data.trem);
            } else {
                // 显示暂无陪玩提示
                noAppointLayout.setVisibility(View.VISIBLE);
                if (data._data.usr != null && !data._data.usr.equals("")) {
                    // fo "0" shows the follow button next to the no-slots text; fo "1" hides it
                    // and uses the already-following wording; other values leave both as they
                    // were.
                    if ("0".equals(data._data.usr.fo)) {
                        noAppointText.setText(getString(R.string.anchor_no_publish_time));
                        attentionText.setVisibility(View.VISIBLE);
                    } else if ("1".equals(data._data.usr.fo)) {
                        noAppointText.setText(getString(R.string.anchor_no_publish_time_with_attention));
                        attentionText.setVisibility(View.GONE);
                    }
                } else {
                    noAppointText.setText(getString(R.string.anchor_no_publish_time));
                    attentionText.setVisibility(View.VISIBLE);
                }
                // 隐藏提交按钮
                contentLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
            }
        } else {
            // A null or empty response shows the blank placeholder only when no anchor has been
            // loaded yet.
            if (anchor == null) {
                networkLayout.setVisibility(View.VISIBLE);
                noNetworkText.setText("");
                retryImage.setVisibility(View.GONE);
            } else {
                networkLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the full list for the invite click, picks the invite card's look from whether an
     * s_type "3" service exists, and passes the list on to filterServices for the add-on grid.
     */
    private void applyServices(List<ServiceOrder> services) {
        inviteServices = services;
        servicePrices.clear();
        // 查看是否含有王者服务
        boolean wzService = false;
        // Only the first s_type "3" service is used; its price list is copied into servicePrices
        // and the search stops.
        for (int i = 0; i < services.size(); i++) {
            if ("3".equals(services.get(i).s_type)) {
                wzService = true;
                servicePrices.addAll(services.get(i).s_price);
                Logger.printInfo("排序前的价格：" + servicePrices.get(0));
                break;
            }
        }
        sortPrices(servicePrices);
        if (wzService) {
            inviteBgImage.setImageResource(R.mipmap.service_order_pic_wz);
            inviteTitleText.setText(getString(R.string.appoint_add_wz_service));
            inviteDescText.setText(getString(R.string.appoint_add_wz_service_desc));
            if (servicePrices != null && servicePrices.size() > 0) {
                // After sorting, index 0 is the lowest price, shown with the "起" suffix as a
                // starting price.
                priceOrTipText.setText(getString(R.string.currency_unit) + servicePrices.get(0) + "起");
            }
        } else {
            inviteBgImage.setImageResource(R.mipmap.service_order_pic_invite);
            inviteTitleText.setText(getString(R.string.invite_anchor_play));
            inviteDescText.setText(getString(R.string.invite_anchor_desc));
            priceOrTipText.setText(getString(R.string.invite_anchor_tip));
        }

        // 过滤是否有服务在里面
        filterServices(services);
    }

    /**
     * Sorts price strings by integer value, in place. Example: "30", "5", "100" become "5", "30",
     * "100", where a plain string sort would give "100", "30", "5". A price that is not an integer
     * string makes parseInt throw NumberFormatException out of the sort.
     */
    private void sortPrices(List<String> prices) {
        if (prices != null && prices.size() > 0) {
            Logger.printInfo("排序前：" + prices);
            Collections.sort(prices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStrings((String) o1, (String) o2);
                }

                public int compareStrings(String str1, String str2) {
                    return Integer.parseInt(str1) - Integer.parseInt(str2);
                }
            });
            Logger.printInfo("排序后：" + prices);
        }
    }

    /**
     * Keeps only the s_type "4" and "5" services in the shared services field, with their checks
     * cleared; the parameter shadows the field, so the field is reached through this.
     */
    private void filterServices(List<ServiceOrder> services) {
        this.services.clear();
        for (int i = 0; i < services.size(); i++) {
            if ("4".equals(services.get(i).s_type) || "5".equals(services.get(i).s_type)) {
                services.get(i).isChecked = false;
                this.services.add(services.get(i));
            }
        }
        sortServices();
        serviceAdapter.notifyDataSetChanged();
        if (this.services != null && this.services.size() > 0) {
            selectServiceText.setVisibility(View.VISIBLE);
            serviceGrid.setVisibility(View.VISIBLE);
        } else {
            selectServiceText.setVisibility(View.GONE);
            serviceGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Unchecks every add-on and refreshes the grid; priceText and totalPrice are not touched here.
     */
    private void clearServiceChecks() {
        if (services != null && services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                services.get(i).isChecked = false;
            }
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders add-ons ascending by s_type string: negating s2.compareTo(s1) gives the same sign as
     * s1.compareTo(s2), so "4" comes before "5".
     */
    private void sortServices() {
        if (services != null && services.size() > 0) {
            Logger.printInfo("排序前：" + services);
            Collections.sort(services, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareServices((ServiceOrder) o1, (ServiceOrder) o2);
                }

                public int compareServices(ServiceOrder s1, ServiceOrder s2) {
                    int result = s2.s_type.compareTo(s1.s_type);
                    return result * -1;
                }
            });
            Logger.printInfo("排序后：" + services);
        }
    }

    /**
     * Keeps the first slot seen for each distinct tt_data, in order of first appearance. Example:
     * slots dated A, A, B, A give dates [first A slot, B slot]. Then checks the first date.
     */
    private void applyDates(List<AppointmentSlot> re3Details) {
        dates.clear();
        for (AppointmentSlot detail : re3Details) {
            Logger.printInfo("日期设置1");
            if (dates.size() > 0) {
                Logger.printInfo("日期设置2");
                boolean contain = false;
                for (AppointmentSlot localDate : dates) {
                    if (localDate.tt_data.equals(detail.tt_data)) {
                        Logger.printInfo("日期设置3");
                        contain = true;
                        break;
                    }
                }
                Logger.printInfo("日期设置4");
                if (!contain) {
                    dates.add(detail);
                }
            } else {
                Logger.printInfo("日期设置5");
                dates.add(detail);
            }
        }
        dateAdapter.notifyDataSetChanged();
        // 默认选中第一个日期
        selectFirstDate();
    }

    /**
     * Keeps only slots sharing the first slot's date: each slot is added when any kept slot has
     * the same tt_data. Example: A1, A2, B1, A3 give A1, A2, A3. Then it marks expired slots,
     * checks the first and shows it.
     */
    private void applyDetails(List<AppointmentSlot> re3Details) {
        details.clear();
        try {
            for (AppointmentSlot detail : re3Details) {
                if (details.size() > 0) {
                    for (AppointmentSlot localDetail : details) {
                        if (localDetail.tt_data.equals(detail.tt_data)) {
                            details.add(detail);
                            // Breaking right after adding ends the iteration over details before
                            // the list changes again, which would otherwise throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                } else {
                    details.add(detail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailAdapter.notifyDataSetChanged();
        // Expiry must be marked before showCheckedDetails so showDetail sees the right outFlag
        // when choosing which controls to show.
        markExpiredDetails();
        // 默认选中第一个时间
        selectFirstDetail();
        // 显示第一个
        showCheckedDetails();
    }

    private void showAnchor(AnchorProfile profile) {
        // Storing the profile here is what switches the start, empty and failure callbacks from
        // the placeholder to the content view.
        anchor = profile;
        // 设置头像
        ImageLoader.loadHeaderImage(context, profile.u_url, headerImage);
        // 设置名称
        anchorNameText.setText(profile.u_name);
        // 设置签名
        signatureText.setText(TextUtils.isEmpty(profile.u_signature) ?
                getString(R.string.signature_tip) : profile.u_signature);
    }

    @Override
    public void onAppointPageEmpty() {
        if (anchor == null) {
            networkLayout.setVisibility(View.VISIBLE);
            noNetworkText.setText("");
            retryImage.setVisibility(View.GONE);
        } else {
            networkLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // 显示暂无陪玩提示
            noAppointLayout.setVisibility(View.VISIBLE);
            if ("0".equals(anchor.fo)) {
                noAppointText.setText(getString(R.string.anchor_no_publish_time));
                attentionText.setVisibility(View.VISIBLE);
            } else if ("1".equals(anchor.fo)) {
                noAppointText.setText(getString(R.string.anchor_no_publish_time_with_attention));
                attentionText.setVisibility(View.GONE);
            }
            // 隐藏提交按钮
            contentLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppointPageFailed(String code, String msg) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        }
        if (anchor == null) {
            networkLayout.setVisibility(View.VISIBLE);
            noNetworkText.setText("");
            retryImage.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(context)) {
                noNetworkText.setText(getString(R.string.retry_again));
            } else {
                noNetworkText.setText(getString(R.string.no_network_desc));
            }
        } else {
            networkLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void onAppointPageFinished() {
        refreshLayout.refreshComplete();
        loadFailed = false;
    }

    @Override
    public void onBookTeamStart() {
        submitting = true;
        if (submitDialog == null) {
            submitDialog = LoadingDialogs.createLoadingDialogWithText(context, "订单提交中...");
        }
        if (submitDialog != null && !submitDialog.isShowing()) {
            submitDialog.show();
        }
    }

    @Override
    public void onBookTeamSuccess(ActionResponse data) {
        if (data._data != null && !data._data.equals("")) {
            Intent intent = new Intent(context, ConfirmPayActivity.class);
            intent.putExtra("is_from_page", 1);

            // Starts as totalPrice; when a coupon is chosen its amount is added back. Example:
            // totalPrice 40 after a 20 coupon gives 60 before the coupon, and the coupon id is
            // added to the intent.
            Double totalNoUsePrice = totalPrice;

            // 添加优惠券
            try {
                if (selectedCoupons.size() > 0) {
                    totalNoUsePrice = totalPrice + Double.parseDouble(selectedCoupons.get(0).c_amount);
                    intent.putExtra(AppConstants.COUPON_ID_KEY, selectedCoupons.get(0).c_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.printInfo("没有使用优惠券前的价格为：" + totalNoUsePrice);

            // Both ternaries mix int 0 with a Double, so the result is unboxed to double and the
            // extra is stored as a double; values at or below zero are sent as 0.0.
            intent.putExtra(AppConstants.PAY_NO_USE_COUPON_AMOUNT_KEY, (totalNoUsePrice <= 0) ? 0 : totalNoUsePrice);
            intent.putExtra(AppConstants.PAY_PRICE_KEY, (totalPrice <= 0) ? 0 : totalPrice);
            intent.putExtra(AppConstants.PAY_ANCHOR_ID_KEY, data._data.a_id);
            intent.putExtra(AppConstants.PAY_APPOINT_ID_KEY, data._data.sc_id);
            intent.putExtra(AppConstants.PAY_APPOINT_TT_ID_KEY, data._data.tt_id);
            String payName = "";
            String payBigName = "";

            String unit;
            // Unit fallback matches showDetail: empty or unrecognised tt_unit uses the hour unit.
            if (TextUtils.isEmpty(selectedDetail.tt_unit)) {
                unit = "小时";
            } else {
                if ("1".equals(selectedDetail.tt_unit)) {
                    unit = "星";
                } else if ("2".equals(selectedDetail.tt_unit)) {
                    unit = "局";
                } else {
                    unit = "小时";
                }
            }

            // payName is the full line with time, payBigName the heading without time; s_type "3"
            // gets only a start-time name and an empty heading, and any other s_type sends two
            // empty strings.
            if ("0".equals(selectedDetail.s_type)) {//车费
                if (AndroidUtils.containsDash(selectedDetail.tt_time)) {
                    payName = getString(R.string.anchor_service_manager_car) + " " + selectedDetail.tt_time;
                } else {
                    payName = getString(R.string.anchor_service_manager_car) + " " +
                            selectedDetail.tt_time + "开始" + "【" + selectedDetail.tt_quantity + unit + "】";
                }
                payBigName = getString(R.string.anchor_service_manager_car);
            } else if ("1".equals(selectedDetail.s_type)) {//上分
                if (AndroidUtils.containsDash(selectedDetail.tt_time)) {
                    String start = selectedDetail.tt_time.split("-")[0] + "开始";
                    payName = getString(R.string.anchor_service_manager_sf) + "【" +
                            selectedDetail.tt_piecewise + "，上分" + selectedDetail.tt_stars + "星】 " + start;
                    payBigName = getString(R.string.anchor_service_manager_sf) + "【" +
                            selectedDetail.tt_piecewise + "，上分" + selectedDetail.tt_stars + "星】";
                } else {
                    String start = selectedDetail.tt_time + "开始";
                    payName = getString(R.string.anchor_service_manager_sf) + "【" +
                            selectedDetail.tt_piecewise + "，上分" + selectedDetail.tt_quantity + "星】 " + start;
                    payBigName = getString(R.string.anchor_service_manager_sf) + "【" +
                            selectedDetail.tt_piecewise + "，上分" + selectedDetail.tt_quantity + "星】";
                }

            } else if ("2".equals(selectedDetail.s_type)) {//SOLO
                if (AndroidUtils.containsDash(selectedDetail.tt_time)) {
                    payName = getString(R.string.anchor_service_manager_solo) + "【" + selectedDetail.tt_piecewise + "】 " +
                            selectedDetail.tt_time;
                } else {
                    payName = getString(R.string.anchor_service_manager_solo) + "【" + selectedDetail.tt_piecewise + "】 " +
                            selectedDetail.tt_time + "开始" + "【" + selectedDetail.tt_quantity + unit + "】";
                }
                payBigName = getString(R.string.anchor_service_manager_solo) + "【" + selectedDetail.tt_piecewise + "】";
            } else if ("3".equals(selectedDetail.s_type)) {//王者荣耀
                payName = getString(R.string.anchor_service_manager_wz) + selectedDetail.tt_time + "开始";
                payBigName = "";
            }

            intent.putExtra(AppConstants.PAY_NAME_KEY, payName);
            intent.putExtra(AppConstants.PAY_APPOINT_NAME_KEY, payBigName);

            startActivityWithAnim(intent);
        }
    }

    @Override
    public void onBookTeamFailed(String code, String msg) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                ToastUtils.showShortToast(msg);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onBookTeamFinished() {
        submitting = false;
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    @Override
    public void onFollowStart() {
        attentionPending = true;
    }

    @Override
    public void onFollowStateChanged(IdListResponse data) {
        ToastUtils.showShortToast(getString(R.string.attention_success));
        noAppointText.setText(getString(R.string.anchor_no_publish_time_with_attention));
        attentionText.setVisibility(View.GONE);
    }

    @Override
    public void onFollowError(String code, String msg) {
        noAppointText.setText(getString(R.string.anchor_no_publish_time));
        attentionText.setVisibility(View.VISIBLE);
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onFollowEnd() {
        attentionPending = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从其他页面返回时不重新加载数据
        needsReload = true;

        // Without that flag the following onResume would reload, and showDetail would then clear
        // the coupon chosen here.
        try {
            if (data != null) {
                if (requestCode == REQUEST_SELECT_COUPON) {
                    int type = data.getIntExtra(AppConstants.COUPON_TYPE_KEY, 0);
                    Coupon coupon = (Coupon) data.getSerializableExtra(AppConstants.COUPON_BEAN_KEY);
                    selectedCoupons.clear();

                    // type 1 removes the current coupon: its "-" part is cut from priceText and
                    // appliedDiscount is added back to totalPrice. Example: totalPrice 40 with a
                    // 20 discount returns to 60.
                    if (type == 1) {
                        //不使用优惠券
                        if (appliedDiscount != 0) {
                            String setTv = "-" + getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(appliedDiscount + "");
                            int start = priceText.indexOf(setTv);
                            int length = setTv.length();
                            int end = priceText.length();
                            String finalText = priceText.substring(0, start) + priceText.substring(start + length, end);
                            priceText = finalText;
                        }
                        //总价格加上优惠券减去的金额
                        totalPrice = totalPrice + appliedDiscount;
                        appliedDiscount = 0D;

                        perMoneyText.setText(priceText);

                        if (totalPrice <= 0) {
                            totalMoneyText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals("0.00"));
                        } else {
                            totalMoneyText.setText(getString(R.string.currency_unit) +
                                    AndroidUtils.formatTwoDecimals(totalPrice + ""));
                        }
                    } else {
                        // type 2 replaces any applied coupon, then subtracts the new one. Example:
                        // totalPrice 45 with 15 applied, choosing 20: the "-15" part is removed
                        // and totalPrice becomes 60, then the "-20" part is appended and
                        // totalPrice becomes 40. Any other type only clears selectedCoupons.
                        if (type == 2) {//选择优惠券
                            if (coupon != null && !coupon.equals("")) {
                                selectedCoupons.add(coupon);

                                if (appliedDiscount != 0) {
                                    String setTv = "-" + getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(appliedDiscount + "");
                                    int start = priceText.indexOf(setTv);
                                    int length = setTv.length();
                                    int end = priceText.length();
                                    String finalText = priceText.substring(0, start) + priceText.substring(start + length, end);
                                    priceText = finalText;

                                    //总价格加上优惠券减去的金额
                                    totalPrice = totalPrice + appliedDiscount;
                                }
                                // A coupon amount that is not a number throws here; the outer
                                // catch logs it and skips the remaining updates.
                                appliedDiscount = Double.parseDouble(coupon.c_amount);
                                priceText = priceText + "-" + getString(R.string.currency_unit) +
                                        AndroidUtils.formatTwoDecimals(coupon.c_amount);
                                totalPrice = totalPrice - Double.parseDouble(coupon.c_amount);
                                perMoneyText.setText(priceText);

                                if (totalPrice <= 0) {
                                    totalMoneyText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals("0.00"));
                                } else {
                                    totalMoneyText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(totalPrice + ""));
                                }
                            }
                        }
                    }
                    // Refreshes the coupon grid after selectedCoupons was cleared and possibly
                    // refilled.
                    couponAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same picker launch as the coupon item click, run only when the adapter reports position 0;
     * other positions and the type argument are ignored.
     */
    private OrderCouponAdapter.OnCouponSelectListener couponListener = new OrderCouponAdapter.OnCouponSelectListener() {
        @Override
        public void onSelect(int pos, int type) {
            try {
                if (pos == 0) {//添加代金券
                    Logger.printInfo("添加选择优惠券");
                    if (UserManager.isLoggedIn()) {
                        String tPrice = "0";
                        if (details != null && details.size() > 0) {
                            for (int i = 0; i < details.size(); i++) {
                                tPrice = (details.get(i).isDetailChecked) ? details.get(i).tt_totalprice : tPrice;
                            }
                        }
                        Intent intent = new Intent(context, SelectCouponActivity.class);
                        intent.putExtra(AppConstants.TOTAL_PRICE_KEY, tPrice);
                        if (selectedCoupons.size() > 0) {
                            intent.putExtra(AppConstants.COUPON_BEAN_KEY, (Serializable) selectedCoupons.get(0));
                        }
                        startActivityForResult(intent, REQUEST_SELECT_COUPON);

                        //设置打开窗体的动画特效
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        goLogin();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
