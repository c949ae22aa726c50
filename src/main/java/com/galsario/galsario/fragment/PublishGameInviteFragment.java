/*
 * Runs the invite form for one anchor. onLazyLoad fetches the anchor's profile and service list,
 * and the service that gets applied decides which of the eight rows show and what each row means.
 * Each row tap starts a picker activity under its own request code, and onActivityResult writes
 * the picked value back into that row's TextView and into the time, price and coupon fields. The
 * row TextViews also hold the form state, because checkInviteInputs, submitInvite and
 * onInviteSuccess read their text. A submit is validated, totalled, confirmed in a
 * BottomConfirmDialog and sent through InvitePresenter, and a success opens ConfirmPayActivity
 * with the amounts.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.AddSelectInfoActivity;
import com.galsario.galsario.activity.AddWriteInfoActivity;
import com.galsario.galsario.activity.AppointInviteActivity;
import com.galsario.galsario.activity.ConfirmPayActivity;
import com.galsario.galsario.activity.SelectAddYyZbServiceActivity;
import com.galsario.galsario.activity.SelectCouponActivity;
import com.galsario.galsario.activity.SelectServiceTypeActivity;
import com.galsario.galsario.activity.SelectWzSegmentActivity;
import com.galsario.galsario.activity.SetInviteGameTimeActivity;
import com.galsario.galsario.activity.SetPriceActivity;
import com.galsario.galsario.callback3.OnInviteWzFlagListener;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.model.IdResponse;
import com.galsario.galsario.model.PriceOption;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.model.ServiceListResponse;
import com.galsario.galsario.model.UserInfoResponse;
import com.galsario.galsario.presenter.AllServicesPresenter;
import com.galsario.galsario.presenter.InvitePresenter;
import com.galsario.galsario.presenter.UserInfoPresenter;
import com.galsario.galsario.view.dialog.BottomConfirmDialog;
import com.galsario.galsario.view2.ServiceListView;
import com.galsario.galsario.view2.UserInfoView;
import com.galsario.galsario.view2.InviteView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Form for sending a game invite to one anchor. The four service types, s_type "0" to "3", share
 * eight generic rows, and the show*Layout methods set what each row means. The row-one label
 * (gameOneContentText) chooses the branch in onClick, openSelectPage, checkInviteInputs,
 * submitInvite and onInviteSuccess, so those case labels must stay equal to the text that the
 * anchor_service_manager_* strings put in that row.
 */
public class PublishGameInviteFragment extends BaseFragment implements View.OnClickListener,
        ServiceListView, InviteView, UserInfoView {

    private ImageView anchorHeaderImage;
    private TextView anchorNameText;
    private ImageView anchorAuthImage;
    private TextView anchorSignatureText;
    private RelativeLayout gameOneLayout;
    private TextView gameOneText;
    private ImageView oneNextImage;
    private TextView gameOneContentText;
    private TextView gameTypeDescText;
    private RelativeLayout gameTwoLayout;
    private TextView gameTwoText;
    private ImageView twoNextImage;
    private TextView gameTwoContentText;
    private RelativeLayout gameThreeLayout;
    private TextView gameThreeText;
    private ImageView threeNextImage;
    private TextView gameThreeContentText;
    private RelativeLayout gameFourLayout;
    private TextView gameFourText;
    private ImageView fourNextImage;
    private TextView gameFourContentText;
    private RelativeLayout gameFifthLayout;
    private TextView gameFifthText;
    private ImageView fifthNextImage;
    private TextView gameFifthContentText;
    private RelativeLayout gameSixLayout;
    private TextView gameSixText;
    private ImageView sixNextImage;
    private TextView gameSixContentText;
    private RelativeLayout gameSevenLayout;
    private TextView gameSevenText;
    private ImageView sevenNextImage;
    private TextView gameSevenContentText;
    private RelativeLayout gameEightLayout;
    private TextView gameEightText;
    private ImageView eightNextImage;
    private TextView gameEightContentText;
    private RelativeLayout couponLayout;
    private TextView couponText;
    private ScrollView inviteScrollView;
    private EditText leaveMessageEdit;
    private TextView wordCountText;
    private TextView submitText;

    /**
     * Header data. initView seeds these from the arguments and onUserInfoLoaded replaces them.
     * anchorId is sent in both loads and in the invite request, and anchorName is passed on to the
     * payment page.
     */
    private String anchorName = null;
    private String anchorAvatarUrl = null;
    private int anchorId = 0;
    private String anchorSignature = null;
    /**
     * Starts as the "anchor_has_add_wz" argument and is replaced by the host activity's wz-flag
     * callback. onServiceListLoaded reads it, comparing against 1, when it chooses which service
     * to apply.
     */
    private int anchorHasAddWz = 0;
    private boolean isAnchorInfoLoading = false;
    private UserInfoPresenter anchorInfoPresenter;
    private SoftKeyboardHelper softInputHelper;
    private AllServicesPresenter serviceListPresenter;
    /**
     * Holds the services whose s_type parses to 3 or less, meaning the four invite types, sorted
     * by s_type. The whole list goes to SelectServiceTypeActivity for row one, and its size
     * decides whether row one responds for 带粉车队.
     */
    private ArrayList<ServiceItem> serviceTimeList;
    /**
     * Holds the add-on services with s_type "4" or "5". Each item's isYyZbCheck flag records the
     * user's choice. The add-on picker returns a whole new list that replaces this one, and
     * submitInvite adds the first s_price of every checked item to the total.
     */
    private ArrayList<ServiceItem> yyZbServiceList;
    /**
     * Segment options for 王者之路. buildWzPriceList rebuilds them from the service's s_price, and
     * they go to SelectWzSegmentActivity together with wzPricePosition.
     */
    private ArrayList<PriceOption> wzPriceList;

    /**
     * Confirmation dialog shown by publishInvite. Its confirm listener is what actually starts the
     * invite request.
     */
    private BottomConfirmDialog submitConfirmDialog;
    /**
     * Loading spinner shown from onInviteStart until onInviteFinish. It is created once and
     * reused.
     */
    private Dialog submitLoadingDialog;
    /**
     * pageLoadingDialog is shown by onServiceListStart and dismissed by onServiceListFinish.
     */
    private Dialog pageLoadingDialog;

    /**
     * Created on the first confirm and reused for later ones. onDestroy detaches it.
     */
    private InvitePresenter publishPresenter;

    //操作相关的
    private ServiceItem selectedService;

    /**
     * Number of hours or rounds chosen on the time page for 带粉车队 and SOLO教学. gameUnit holds the
     * matching unit text, and submitInvite tests it against "局" and "小时". applyService zeroes
     * both.
     */
    private long gameCount;
    private String gameUnit;

    /**
     * Unit prices kept as strings. gameOnePrice is for 带粉车队, diamondPrice and diamondBelowPrice
     * (s_price 0 and 1) are the two 上分必赢 segment prices, soloPrice is for SOLO教学 and wzPrice is
     * for 王者之路. They are parsed with Double.parseDouble when the invite is totalled, so they must
     * hold numbers by then.
     */
    private String gameOnePrice = "";
    private String gameOneUnit = "";
    private String diamondPrice = "";
    private String diamondBelowPrice = "";
    private String soloPrice = "";
    private String wzPrice = "";

    /**
     * Date and clock text returned by SetInviteGameTimeActivity. They are sent as startDate and
     * startTime, and are also pasted into the row text and the payment name.
     */
    private String inviteDate, inviteClock;
    /**
     * Coupon returned by SelectCouponActivity. It is applied to a total only while couponText
     * differs from the select_coupon placeholder, so putting the placeholder back is what drops
     * the coupon after a price-changing edit.
     */
    private Coupon selectedCoupon = null;

    /**
     * Position of the chosen segment in wzPriceList. It is sent back to the segment page on the
     * next open and reset to 0 whenever a service is applied.
     */
    private int wzPricePosition = 0;

    /**
     * Time value the time page returns under INVITE_GAME_TIME_CHANGE_KEY, handed back to it on the
     * next open. 0 means no time has been chosen since the last service change.
     */
    private long inviteTimeMillis;

    /**
     * Request codes 100 to 123, one per picker page and service type. onActivityResult matches on
     * the code alone, so every code must stay distinct.
     */
    private int REQUEST_SERVICE_TYPE = 100;
    private int REQUEST_CAR_TIME = 101;
    private int REQUEST_CAR_PRICE = 102;
    private int REQUEST_CAR_GAME = 103;
    private int REQUEST_CAR_AREA = 104;
    private int REQUEST_CAR_SERVICE = 105;
    private int REQUEST_CAR_COUPON = 106;
    private int REQUEST_RANK_TIME = 107;
    private int REQUEST_RANK_DAN = 108;
    private int REQUEST_RANK_STAR = 109;
    private int REQUEST_RANK_AREA = 110;
    private int REQUEST_RANK_SERVICE = 111;
    private int REQUEST_RANK_COUPON = 112;
    private static final int REQUEST_HERO_SELECT_CONST = 113;
    private static final int REQUEST_SOLO_TIME = 114;
    private static final int REQUEST_SOLO_GAME = 115;
    private static final int REQUEST_SOLO_AREA = 116;
    private static final int REQUEST_SOLO_SERVICE = 117;
    private static final int REQUEST_SOLO_COUPON = 118;
    private static final int REQUEST_WZ_SEGMENT = 119;
    private static final int REQUEST_WZ_DAN = 120;
    private static final int REQUEST_WZ_PRICE = 121;
    private static final int REQUEST_WZ_AREA = 122;
    private static final int REQUEST_WZ_COUPON = 123;

    /**
     * Dividers between row groups. The show*Layout methods change their visibility and give one of
     * them a 24dp top margin for each service type.
     */
    private View dividerThree, dividerFour, dividerFifth, dividerSix, dividerSeven;
    /**
     * submitInvite writes these totals after the coupon and add-ons but before the 0 clamp, and
     * onInviteSuccess reads them back.
     */
    private Double carTotalPrice = 0.00, rankTotalPrice = 0.00, soloTotalPrice = 0.00, wzTotalPrice = 0.00;

    //线性布局参数
    private LinearLayout.LayoutParams dividerThreeParams;
    /**
     * The dividers' layout params, cast to LinearLayout.LayoutParams in initView, so each
     * divider's parent must be a LinearLayout. The show*Layout methods change margins on these
     * same objects.
     */
    private LinearLayout.LayoutParams dividerFourParams;
    private LinearLayout.LayoutParams dividerFifthParams;
    private LinearLayout.LayoutParams dividerSixParams;
    private LinearLayout.LayoutParams dividerSevenParams;

    private boolean isSubmitting = false;

    /**
     * Packs the anchor data into the arguments Bundle. initView reads it back with the same keys,
     * so a key changed here must also change there. hasAdd ends up in anchorHasAddWz.
     */
    public static PublishGameInviteFragment newInstance(int hasAdd, int anchorId, String anchorName, String avatarUrl,
                                                        String signature){
        PublishGameInviteFragment fragment=new PublishGameInviteFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("anchor_has_add_wz",hasAdd);
        bundle.putInt(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY,anchorId);
        bundle.putString(AppConstants.INVITE_ANCHOR_NAME_KEY,anchorName);
        bundle.putString(AppConstants.INVITE_ANCHOR_URL_KEY,avatarUrl);
        bundle.putString(AppConstants.INVITE_ANCHOR_SIGNATURE_KEY,signature);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_game_invite;
    }

    /**
     * Starts the profile request and the service-list request together. The profile result only
     * redraws the header, while the service-list result builds the form rows.
     */
    @Override
    protected void onLazyLoad() {
        loadAnchorInfo();
        loadServiceList();
    }

    /**
     * Creates the presenter once and reuses it. The wz-flag callback also calls this, so a new
     * flag reloads the list and the form is rebuilt.
     */
    private void loadServiceList() {
        if (serviceListPresenter == null){
            serviceListPresenter = new AllServicesPresenter(this);
        }
        serviceListPresenter.loadAllServices(anchorId);
    }

    /**
     * Looks up the views first, then reads the arguments, then binds the header. bindAnchorInfo
     * needs both the views and the argument fields, so this order matters.
     */
    @Override
    protected void initView() {
        // The lists are created before any load, so the show*Layout methods and the row clicks can
        // call size() on them before the first response arrives.
        serviceTimeList = new ArrayList<>();
        yyZbServiceList = new ArrayList<>();
        wzPriceList = new ArrayList<>();
        inviteScrollView = (ScrollView) findView(R.id.sv_invite);
        anchorHeaderImage = (ImageView) findView(R.id.iv_invite_anchor_header);
        anchorNameText = (TextView) findView(R.id.tv_invite_anchor_name);
        anchorAuthImage = (ImageView) findView(R.id.iv_invite_anchor_authorication);
        anchorSignatureText = (TextView) findView(R.id.tv_invite_anchor_signature);
        gameOneLayout = (RelativeLayout) findView(R.id.rl_invite_game_one);
        gameOneText = (TextView) findView(R.id.tv_invite_game_one);
        oneNextImage = (ImageView) findView(R.id.iv_one_next);
        gameOneContentText = (TextView) findView(R.id.tv_invite_game_one_content);
        gameTypeDescText = (TextView) findView(R.id.tv_invite_game_type_desc);
        gameTwoLayout = (RelativeLayout) findView(R.id.rl_invite_game_two);
        gameTwoText = (TextView) findView(R.id.tv_invite_game_two);
        twoNextImage = (ImageView) findView(R.id.iv_two_next);
        gameTwoContentText = (TextView) findView(R.id.tv_invite_game_two_content);
        gameThreeLayout = (RelativeLayout) findView(R.id.rl_invite_game_three);
        gameThreeText = (TextView) findView(R.id.tv_invite_game_three);
        threeNextImage = (ImageView) findView(R.id.iv_three_next);
        gameThreeContentText = (TextView) findView(R.id.tv_invite_game_three_content);
        dividerThree = findView(R.id.view_three);
        gameFourLayout = (RelativeLayout) findView(R.id.rl_invite_game_four);
        gameFourText = (TextView) findView(R.id.tv_invite_game_four);
        fourNextImage = (ImageView) findView(R.id.iv_four_next);
        gameFourContentText = (TextView) findView(R.id.tv_invite_game_four_content);
        dividerFour = findView(R.id.view_four);
        gameFifthLayout = (RelativeLayout) findView(R.id.rl_invite_game_fifth);
        gameFifthText = (TextView) findView(R.id.tv_invite_game_fifth);
        fifthNextImage = (ImageView) findView(R.id.iv_fifth_next);
        gameFifthContentText = (TextView) findView(R.id.tv_invite_game_fifth_content);
        dividerFifth = findView(R.id.view_fifth);
        gameSixLayout = (RelativeLayout) findView(R.id.rl_invite_game_six);
        gameSixText = (TextView) findView(R.id.tv_invite_game_six);
        sixNextImage = (ImageView) findView(R.id.iv_six_next);
        gameSixContentText = (TextView) findView(R.id.tv_invite_game_six_content);
        dividerSix = findView(R.id.view_six);
        gameSevenLayout = (RelativeLayout) findView(R.id.rl_invite_game_seven);
        gameSevenText = (TextView) findView(R.id.tv_invite_game_seven);
        sevenNextImage = (ImageView) findView(R.id.iv_seven_next);
        gameSevenContentText = (TextView) findView(R.id.tv_invite_game_seven_content);
        dividerSeven = findView(R.id.view_seven);
        gameEightLayout = (RelativeLayout) findView(R.id.rl_invite_game_eight);
        gameEightText = (TextView) findView(R.id.tv_invite_game_eight);
        eightNextImage = (ImageView) findView(R.id.iv_eight_next);
        gameEightContentText = (TextView) findView(R.id.tv_invite_game_eight_content);
        // Keeps each divider's own params object, so the later setMargins calls change these
        // dividers directly.
        dividerThreeParams = (LinearLayout.LayoutParams) dividerThree.getLayoutParams();
        dividerFourParams = (LinearLayout.LayoutParams) dividerFour.getLayoutParams();
        dividerFifthParams = (LinearLayout.LayoutParams) dividerFifth.getLayoutParams();
        dividerSixParams = (LinearLayout.LayoutParams) dividerSix.getLayoutParams();
        dividerSevenParams = (LinearLayout.LayoutParams) dividerSeven.getLayoutParams();
        couponLayout = (RelativeLayout) findView(R.id.rl_select_coupon);
        couponText = (TextView) findView(R.id.tv_select_coupon);
        leaveMessageEdit = (EditText) findView(R.id.et_leave);
        wordCountText = (TextView) findView(R.id.tv_text_num);
        submitText = (TextView) findView(R.id.tv_invite_game_submit);

        // The keyboard helper needs the host Activity. If the cast or setup throws, the exception
        // is only printed and softInputHelper stays null, which onDestroy checks for.
        try {
            softInputHelper = new SoftKeyboardHelper(((Activity) context), ((Activity) context).getWindow()
                    .getDecorView().findViewById(android.R.id.content));
            softInputHelper.startListening();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Uses the same keys as newInstance. A missing anchor id falls back to 0, and that 0 is
        // then sent by loadAnchorInfo, loadServiceList and the invite request.
        anchorHasAddWz = getArguments().getInt("anchor_has_add_wz", 0);
        anchorId = getArguments().getInt(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, 0);
        anchorName = getArguments().getString(AppConstants.INVITE_ANCHOR_NAME_KEY);
        anchorAvatarUrl = getArguments().getString(AppConstants.INVITE_ANCHOR_URL_KEY);
        anchorSignature = getArguments().getString(AppConstants.INVITE_ANCHOR_SIGNATURE_KEY);

        bindAnchorInfo();

        // Counts characters after trimming on every change, so "  hi " shows "2/30". This watcher
        // only displays the count and does not shorten the text.
        leaveMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordCountText.setText(leaveMessageEdit.getText().toString().trim().length()+"/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((AppointInviteActivity) context).setInviteListener(new OnInviteWzFlagListener() {
            // Casting context means the host must be AppointInviteActivity. When the host reports
            // a new flag, the service list is fetched again so the default service follows that
            // flag.
            @Override
            public void onWzFlag(int wzFlag) {
                anchorHasAddWz = wzFlag;
                loadServiceList();
            }
        });
    }

    //设置类目到view
    private void applyService(ServiceItem serviceItem){
        //记录类目
        selectedService = serviceItem;

        //清除预设数据
        inviteTimeMillis = 0;
        // Clears every per-invite choice (time, date, clock, count, unit, coupon and segment
        // position) so values picked under one service type do not carry into another.
        // inviteTimeMillis is cleared just before this.
        inviteDate = "";
        inviteClock = "";
        gameCount = 0;
        gameUnit = "";
        selectedCoupon = null;
        wzPricePosition = 0;

        //清除增值服务的选中状态
        if (yyZbServiceList != null && yyZbServiceList.size()>0){
            // Add-on flags live on the shared list items, so they are cleared in place. Otherwise
            // an add-on checked under the previous type would still be added to the new total.
            for (int i=0;i<yyZbServiceList.size();i++){
                yyZbServiceList.get(i).isYyZbCheck = false;
            }
        }

        // Each of s_type "0" to "3" picks a layout, fills the rows from the service and puts the
        // coupon row back to the placeholder. Any other s_type leaves the rows as they were,
        // although the state above has already been reset.
        switch (serviceItem.s_type){
            case "0":
                showCarLayout();
                // Only the first price is used for 带粉车队. If the service has no prices,
                // gameOnePrice keeps its earlier value.
                if (serviceItem.s_price!=null && serviceItem.s_price.size()>0){
                    gameOnePrice = serviceItem.s_price.get(0);
                    gameOneUnit = "每小时";
                }
                gameOneContentText.setText(getString(R.string.anchor_service_manager_car));
                gameTwoContentText.setText(getString(R.string.nowrite));
                gameThreeContentText
                        .setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(gameOnePrice)+"/小时");
                gameFourContentText.setText(serviceItem.g_name);
                gameFifthContentText.setText(serviceItem.g_area);
                // With add-ons available, row six shows noselect and its picker can be opened.
                // Without add-ons it shows the literal "无", and a row-six tap does nothing because
                // openSelectPage checks the list size.
                if (yyZbServiceList!=null && yyZbServiceList.size()>0){
                    gameSixContentText.setText(getString(R.string.noselect));
                }else{
                    gameSixContentText.setText("无");
                }
                gameTypeDescText.setText(getString(R.string.appoint_type_tip_car));
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
                break;
            case "1":
                showRankLayout();
                // Needs at least two prices: index 0 is the per-star price for "钻石以上" and index 1
                // for "钻石及以下", as the segment result handler shows. Row three starts on a preset
                // segment text, row four on a star count of "4", and row five shows diamondPrice
                // per star.
                if (serviceItem.s_price!=null && serviceItem.s_price.size()>=2){
                    diamondPrice = serviceItem.s_price.get(0);
                    diamondBelowPrice = serviceItem.s_price.get(1);
                }
                gameOneContentText.setText(getString(R.string.anchor_service_manager_sf));
                gameTwoContentText.setText(getString(R.string.nowrite));
                gameThreeContentText.setText(getString(R.string.anchor_service_manager_detail_sf_one));
                gameFourContentText.setText("4");
                gameFifthContentText
                        .setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(diamondPrice)+"/星");
                gameSixContentText.setText(serviceItem.g_name);
                gameSevenContentText.setText(serviceItem.g_area);
                if (yyZbServiceList!=null && yyZbServiceList.size()>0){
                    gameEightContentText.setText(getString(R.string.noselect));
                }else{
                    gameEightContentText.setText("无");
                }
                gameTypeDescText.setText(getString(R.string.appoint_type_tip_sf));
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
                break;
            case "2":
                showSoloLayout();
                // Row three stays nowrite until a time is picked, and the price row shows "/小时"
                // until the time page returns a unit.
                if (serviceItem.s_price!=null && serviceItem.s_price.size()>0){
                    soloPrice = serviceItem.s_price.get(0);
                }
                gameOneContentText.setText(getString(R.string.anchor_service_manager_solo));
                gameTwoContentText.setText(getString(R.string.nowrite));
                gameThreeContentText.setText(getString(R.string.nowrite));
                gameFourContentText.setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(soloPrice)+"/小时");
                gameFifthContentText.setText(serviceItem.g_name);
                gameSixContentText.setText(serviceItem.g_area);
                if (yyZbServiceList!=null && yyZbServiceList.size()>0){
                    gameSevenContentText.setText(getString(R.string.noselect));
                }else{
                    gameSevenContentText.setText("无");
                }
                gameTypeDescText.setText(getString(R.string.appoint_type_tip_solo));
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
                break;
            case "3":
                showWzLayout();
                // With at least one price, wzPrice starts as the first entry and the segment
                // options are rebuilt from all entries. Row three shows the service's s_date as
                // the default promise text.
                if (serviceItem.s_price!=null && serviceItem.s_price.size()>0){
                    wzPrice = serviceItem.s_price.get(0);
                    buildWzPriceList(serviceItem);
                }
                gameOneContentText.setText(getString(R.string.anchor_service_manager_wz));
                gameTwoContentText.setText(getString(R.string.anchor_service_manager_detail_wz_one));
                gameThreeContentText.setText(serviceItem.s_date);
                gameFourContentText.setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(wzPrice));
                gameFifthContentText.setText(serviceItem.g_name);
                gameSixContentText.setText(serviceItem.g_area);
                gameTypeDescText.setText(getString(R.string.appoint_type_tip_wz));
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
                break;
            default:
                break;
        }
    }

    /**
     * Builds one PriceOption per s_price entry, in order, clearing the list first so repeated
     * calls do not append. Positions 0 to 5 get fixed names and later positions get an empty name;
     * for example, three prices give three options with the first three names. Every option starts
     * unselected.
     */
    private void buildWzPriceList(ServiceItem serviceItem){
        wzPriceList.clear();
        for (int i=0;i<serviceItem.s_price.size();i++){
            String sectionName = "";
            if (i == 0){
                sectionName = "青铜开始";
            }else if (i == 1){
                sectionName = "白银开始";
            }else if (i == 2){
                sectionName = "黄金开始";
            }else if (i == 3){
                sectionName = "白金开始";
            }else if (i == 4){
                sectionName = "钻石开始";
            }else if (i == 5){
                sectionName = "星耀开始";
            }
            PriceOption priceBean = new PriceOption(sectionName, serviceItem.s_price.get(i), false);
            wzPriceList.add(priceBean);
        }
    }

    //展示车队布局
    private void showCarLayout(){
        // 带粉车队 uses rows one to six: type, time, price, game, area and add-ons. Rows seven and
        // eight and divider seven are hidden.
        gameOneLayout.setVisibility(View.VISIBLE);
        gameTwoLayout.setVisibility(View.VISIBLE);
        gameThreeLayout.setVisibility(View.VISIBLE);
        gameFourLayout.setVisibility(View.VISIBLE);
        gameFifthLayout.setVisibility(View.VISIBLE);
        gameSixLayout.setVisibility(View.VISIBLE);
        gameSevenLayout.setVisibility(View.GONE);
        gameEightLayout.setVisibility(View.GONE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFifth.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.VISIBLE);
        dividerSeven.setVisibility(View.GONE);
        // The row-one arrow shows only when there are services to choose from. This matches
        // onClick, which ignores a row-one tap for 带粉车队 when serviceTimeList is empty.
        if (serviceTimeList!=null && serviceTimeList.size()>0){
            oneNextImage.setVisibility(View.VISIBLE);
        }else{
            oneNextImage.setVisibility(View.INVISIBLE);
        }
        fourNextImage.setVisibility(View.VISIBLE);
        fifthNextImage.setVisibility(View.VISIBLE);
        sevenNextImage.setVisibility(View.VISIBLE);
        eightNextImage.setVisibility(View.VISIBLE);
        // Row six is the add-on row for this type, so its arrow follows whether any add-ons exist.
        if (yyZbServiceList!=null && yyZbServiceList.size()>0){
            sixNextImage.setVisibility(View.VISIBLE);
        }else{
            sixNextImage.setVisibility(View.INVISIBLE);
        }

        gameOneText.setText(getString(R.string.publish_anchor_service_type));
        // The 24dp gap sits on divider three for this type and the other dividers are set to zero,
        // so a gap left by a previously shown type does not remain. The 24 is in dp and goes
        // through dp2px.
        dividerThreeParams.setMargins(0,AndroidUtils.dp2px(context, (float) 24), 0, 0);
        gameTwoText.setText(getString(R.string.invite_game_time));
        dividerFourParams.setMargins(0,0,0,0);
        gameThreeText.setText(getString(R.string.invite_game_price));
        gameFourText.setText(getString(R.string.invite_game_name));
        dividerFifthParams.setMargins(0,0,0,0);
        gameFifthText.setText(getString(R.string.invite_game_area));
        gameSixText.setText(getString(R.string.publish_game_invite_add_service));
        dividerSixParams.setMargins(0,0,0,0);
    }

    //填充车队预设
    private void fillCarDefaults(){
        // Fallback used when the anchor has no usable services. It sets a fixed price of "40" per
        // hour and the default game and area from the game_wzry and android_weixin resources. Row
        // three shows the two-decimal form of 40 followed by "/小时". selectedService is not changed
        // here.
        gameOnePrice = "40";
        gameOneUnit = "每小时";
        gameOneContentText.setText(getString(R.string.anchor_service_manager_car));
        gameTwoContentText.setText(getString(R.string.nowrite));
        gameThreeContentText
                .setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(gameOnePrice)+"/小时");
        gameFourContentText.setText(getString(R.string.game_wzry));
        gameFifthContentText.setText(getString(R.string.android_weixin));
        if (yyZbServiceList!=null && yyZbServiceList.size()>0){
            gameSixContentText.setText(getString(R.string.noselect));
        }else{
            gameSixContentText.setText("无");
        }
        gameTypeDescText.setText(getString(R.string.appoint_type_tip_car));
        //重置优惠券显示
        couponText.setText(getString(R.string.select_coupon));
    }

    //展示上分必赢布局
    private void showRankLayout(){
        // 上分必赢 uses all eight rows: type, time, segment, star count, price, game, area and
        // add-ons. The price and game arrows are hidden because openSelectPage has no 上分必赢 action
        // for rows five and six.
        gameOneLayout.setVisibility(View.VISIBLE);
        gameTwoLayout.setVisibility(View.VISIBLE);
        gameThreeLayout.setVisibility(View.VISIBLE);
        gameFourLayout.setVisibility(View.VISIBLE);
        gameFifthLayout.setVisibility(View.VISIBLE);
        gameSixLayout.setVisibility(View.VISIBLE);
        gameSevenLayout.setVisibility(View.VISIBLE);
        gameEightLayout.setVisibility(View.VISIBLE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFifth.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.VISIBLE);
        dividerSeven.setVisibility(View.VISIBLE);
        oneNextImage.setVisibility(View.VISIBLE);
        fourNextImage.setVisibility(View.VISIBLE);
        fifthNextImage.setVisibility(View.INVISIBLE);
        sixNextImage.setVisibility(View.INVISIBLE);
        sevenNextImage.setVisibility(View.VISIBLE);
        // Row eight is the add-on row for this type, so its arrow follows whether any add-ons
        // exist.
        if (yyZbServiceList!=null && yyZbServiceList.size()>0){
            eightNextImage.setVisibility(View.VISIBLE);
        }else{
            eightNextImage.setVisibility(View.INVISIBLE);
        }

        gameOneText.setText(getString(R.string.publish_anchor_service_type));
        gameTwoText.setText(getString(R.string.publish_game_invite_time));
        gameThreeText.setText(getString(R.string.publish_game_invite_dan));
        gameFourText.setText(getString(R.string.publish_game_invite_star));
        gameFifthText.setText(getString(R.string.invite_game_price));
        gameSixText.setText(getString(R.string.invite_game_name));
        gameSevenText.setText(getString(R.string.invite_game_area));
        gameEightText.setText(getString(R.string.publish_game_invite_add_service));
        // The 24dp gap moves to divider four, and divider seven, which only this type shows, is
        // set to zero.
        dividerThreeParams.setMargins(0,0,0,0);
        dividerFourParams.setMargins(0, AndroidUtils.dp2px(context, (float) 24), 0, 0);
        dividerFifthParams.setMargins(0,0,0,0);
        dividerSixParams.setMargins(0,0,0,0);
        dividerSevenParams.setMargins(0,0,0,0);
    }

    //展示SOLO教学布局
    private void showSoloLayout(){
        // SOLO教学 uses rows one to seven: type, hero, time, price, game, area and add-ons. The
        // price arrow is hidden because openSelectPage has no SOLO教学 action for row four; the
        // price row is rewritten when a time is chosen.
        gameOneLayout.setVisibility(View.VISIBLE);
        gameTwoLayout.setVisibility(View.VISIBLE);
        gameThreeLayout.setVisibility(View.VISIBLE);
        gameFourLayout.setVisibility(View.VISIBLE);
        gameFifthLayout.setVisibility(View.VISIBLE);
        gameSixLayout.setVisibility(View.VISIBLE);
        gameSevenLayout.setVisibility(View.VISIBLE);
        gameEightLayout.setVisibility(View.GONE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFifth.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.VISIBLE);
        dividerSeven.setVisibility(View.GONE);
        oneNextImage.setVisibility(View.VISIBLE);
        fourNextImage.setVisibility(View.INVISIBLE);
        fifthNextImage.setVisibility(View.VISIBLE);
        sixNextImage.setVisibility(View.VISIBLE);
        eightNextImage.setVisibility(View.VISIBLE);
        // Row seven is the add-on row for this type, so its arrow follows whether any add-ons
        // exist.
        if (yyZbServiceList!=null && yyZbServiceList.size()>0){
            sevenNextImage.setVisibility(View.VISIBLE);
        }else{
            sevenNextImage.setVisibility(View.INVISIBLE);
        }

        gameOneText.setText(getString(R.string.publish_anchor_service_type));
        gameTwoText.setText(getString(R.string.publish_anchor_service_hero));
        gameThreeText.setText(getString(R.string.publish_game_invite_time));
        gameFourText.setText(getString(R.string.invite_game_price));
        gameFifthText.setText(getString(R.string.invite_game_name));
        gameSixText.setText(getString(R.string.invite_game_area));
        gameSevenText.setText(getString(R.string.publish_game_invite_add_service));
        dividerThreeParams.setMargins(0,0,0,0);
        dividerFourParams.setMargins(0, AndroidUtils.dp2px(context, (float) 24), 0, 0);
        dividerFifthParams.setMargins(0,0,0,0);
        dividerSixParams.setMargins(0,0,0,0);
    }

    //展示王者之路布局
    private void showWzLayout(){
        // 王者之路 uses rows one to six: type, segment, promise time, price, game and area. It has no
        // add-on row, and divider six is hidden. The game arrow is hidden because openSelectPage
        // has no 王者之路 action for row five.
        gameOneLayout.setVisibility(View.VISIBLE);
        gameTwoLayout.setVisibility(View.VISIBLE);
        gameThreeLayout.setVisibility(View.VISIBLE);
        gameFourLayout.setVisibility(View.VISIBLE);
        gameFifthLayout.setVisibility(View.VISIBLE);
        gameSixLayout.setVisibility(View.VISIBLE);
        gameSevenLayout.setVisibility(View.GONE);
        gameEightLayout.setVisibility(View.GONE);
        dividerThree.setVisibility(View.VISIBLE);
        dividerFour.setVisibility(View.VISIBLE);
        dividerFifth.setVisibility(View.VISIBLE);
        dividerSix.setVisibility(View.GONE);
        dividerSeven.setVisibility(View.GONE);
        oneNextImage.setVisibility(View.VISIBLE);
        fourNextImage.setVisibility(View.VISIBLE);
        fifthNextImage.setVisibility(View.INVISIBLE);
        sixNextImage.setVisibility(View.VISIBLE);
        sevenNextImage.setVisibility(View.VISIBLE);

        gameOneText.setText(getString(R.string.publish_anchor_service_type));
        gameTwoText.setText(getString(R.string.publish_game_invite_dan));
        gameThreeText.setText(getString(R.string.publish_game_invite_date));
        gameFourText.setText(getString(R.string.invite_game_price));
        gameFifthText.setText(getString(R.string.invite_game_name));
        gameSixText.setText(getString(R.string.invite_game_area));
        dividerThreeParams.setMargins(0, AndroidUtils.dp2px(context, (float) 24), 0, 0);
        dividerFourParams.setMargins(0,0,0,0);
        dividerFifthParams.setMargins(0,0,0,0);
        dividerSixParams.setMargins(0,0,0,0);
    }

    /**
     * All eight rows, the coupon row and the submit button share onClick. What a row tap does
     * depends on the current row-one label, not only on which view was tapped.
     */
    @Override
    protected void bindListeners() {
        gameOneLayout.setOnClickListener(this);
        gameTwoLayout.setOnClickListener(this);
        gameThreeLayout.setOnClickListener(this);
        gameFourLayout.setOnClickListener(this);
        gameFifthLayout.setOnClickListener(this);
        gameSixLayout.setOnClickListener(this);
        gameSevenLayout.setOnClickListener(this);
        gameEightLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_invite_game_one:
                // For 带粉车队, row one opens the type picker only when serviceTimeList is null or
                // non-empty. With the fallback defaults and no services, the tap does nothing. For
                // every other label the picker always opens.
                if ("带粉车队".equals(gameOneContentText.getText().toString().trim())){
                    if (serviceTimeList==null || serviceTimeList.size()>0){
                        openSelectPage(1);
                    }
                }else{
                    openSelectPage(1);
                }
                break;
            case R.id.rl_invite_game_two://车队游戏时间；上分必赢时间；SOLO教学英雄；王者之路分段
                openSelectPage(2);
                break;
            case R.id.rl_invite_game_three://车队设置价格；上分必赢段位；SOLO教学时间；王者之路承诺时间
                openSelectPage(3);
                break;
            case R.id.rl_invite_game_four://车队添加游戏；上分必赢星数；王者之路价格
                openSelectPage(4);
                break;
            case R.id.rl_invite_game_fifth://车队选择区域；SOLO教学游戏
                openSelectPage(5);
                break;
            case R.id.rl_invite_game_six://车队添加服务；SOLO教学区域；王者之路区域
                openSelectPage(6);
                break;
            case R.id.rl_invite_game_seven://上分必赢区域；SOLO教学添加服务
                openSelectPage(7);
                break;
            case R.id.rl_invite_game_eight://上分必赢添加服务
                openSelectPage(8);
                break;
            case R.id.rl_select_coupon://选择优惠券
                // Coupons need a signed-in user. Otherwise goLogin is called instead of opening
                // the coupon page.
                if(UserManager.isLoggedIn()){
                    openSelectPage(9);
                }else{
                    goLogin();
                }
                break;
            case R.id.tv_invite_game_submit://邀请游戏
                AndroidUtils.hideSoftKeyboard(leaveMessageEdit, context);
                // checkInviteInputs returns true when a row is missing, after it has already shown
                // a toast. The invite is therefore built only on false, and only for a signed-in
                // user.
                if (!checkInviteInputs()){
                    if (UserManager.isLoggedIn()){
                        submitInvite();
                    }else{
                        goLogin();
                    }
                }
                break;
        }
    }

    /**
     * Builds the request for the current row-one type. It maps the game name to a type code, works
     * out the unit flag, and computes the total as unit price times quantity, minus the coupon,
     * plus the checked add-ons. It stores that total in the matching *TotalPrice field and passes
     * everything to publishInvite, which asks for confirmation. A label that matches no case sends
     * nothing.
     */
    private void submitInvite(){
        int type;
        switch (gameOneContentText.getText().toString().trim()){//车队类型
            case "带粉车队":
                Logger.printInfo("带粉车队车队类型：" + gameOneContentText.getText().toString().trim()
                        + ";游戏时长：" + gameTwoContentText.getText().toString().trim() + ";日期：" + inviteDate + ";时间：" + inviteClock
                        + ";局数或小时数：" + gameCount + ";局或是小时：" + gameUnit + ";价格：" + gameOnePrice
                        + ";游戏：" + gameFourContentText.getText().toString().trim()
                        + ";分区：" + gameFifthContentText.getText().toString().trim()
                        + ";留言：" + leaveMessageEdit.getText().toString().trim());

                // Game type code from the row-four game name: the first name literal gives 1, the
                // second gives 2, names starting with "Vain" give 3, and any other name falls back
                // to 1. Each branch repeats this mapping with its own game row.
                if ("王者荣耀".equals(gameFourContentText.getText().toString().trim())) {
                    type = 1;
                } else if ("英雄联盟".equals(gameFourContentText.getText().toString().trim())) {
                    type = 2;
                } else if (gameFourContentText.getText().toString().trim().startsWith("Vain")
                        || "VainGlory".equals(gameFourContentText.getText().toString().trim())) {
                    type = 3;
                }else{
                    type = 1;
                }
                int gameTimePart = 0;
                // Unit flag sent as isGame: "局" gives 1 and "小时" gives 0. An unset unit gives 1 in
                // this branch, whereas the SOLO教学 branch gives 0.
                if ("局".equals(gameUnit)) {
                    //局数
                    gameTimePart = 1;
                } else if ("小时".equals(gameUnit)) {
                    //小时
                    gameTimePart = 0;
                }else{
                    gameTimePart = 1;
                }

                // Worked example: price "40" for 3 hours gives 120.0. A coupon of "10" lowers it
                // to 110.0, and a checked add-on priced "5" raises it to 115.0, which is then sent
                // in two-decimal form.
                carTotalPrice = Double.parseDouble(gameOnePrice+"") * gameCount;

                //优惠卷减优惠
                try {
                    // The coupon counts only when the coupon row no longer shows the select_coupon
                    // placeholder and a coupon object exists. If c_amount does not parse, the
                    // exception is caught and the total stays without the discount.
                    if (!getString(R.string.select_coupon).equals(couponText.getText().toString().trim())
                            && selectedCoupon!=null && !selectedCoupon.equals("")){
                        carTotalPrice = carTotalPrice - Double.parseDouble(selectedCoupon.c_amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.printInfo("带粉车队游戏类型为："+type+";局还是小时为："+gameTimePart);
                Logger.printInfo("带粉车队使用优惠后的价格："+carTotalPrice);

                //增值服务
                int isYyCheck = 0;
                int isZbCheck = 0;
                try {
                    // Each checked add-on adds its first price; s_type "4" sets the voice flag and
                    // "5" the live flag. If one item throws, the catch ends the loop and only the
                    // items before it have been added.
                    for (int i=0;i<yyZbServiceList.size();i++){
                        if (yyZbServiceList.get(i).isYyZbCheck){
                            if ("4".equals(yyZbServiceList.get(i).s_type)){
                                isYyCheck = 1;
                            }
                            if ("5".equals(yyZbServiceList.get(i).s_type)){
                                isZbCheck = 1;
                            }
                            carTotalPrice = carTotalPrice +
                                    Double.parseDouble(yyZbServiceList.get(i).s_price.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The amount sent is clamped at 0, but carTotalPrice keeps the unclamped value.
                // For example, 40 for 1 hour with a coupon of 50 leaves −10.0 in the field and
                // sends 0.0.
                Logger.printInfo("带粉车队参与语音："+isYyCheck+";带粉车队参与直播："+isZbCheck
                        +";带粉车队邀请最终的价格："+ AndroidUtils.formatTwoDecimals((carTotalPrice<=0?0.00:carTotalPrice)+""));

                // An empty service id is sent when no service has been applied, as with the
                // fallback defaults.
                String chooseServiceId = "";
                if (selectedService!=null && !TextUtils.isEmpty(selectedService.s_id)){
                    chooseServiceId = selectedService.s_id;
                }
                // For 带粉车队, the rank field and the promise time are sent empty, and the time, date
                // and count are whatever the time page last returned.
                publishInvite(type,
                        gameFourContentText.getText().toString().trim(),//游戏名称
                        gameFifthContentText.getText().toString().trim(),//分区
                        gameOnePrice,
                        gameTimePart,//局还是小时：1局0小时
                        inviteClock,
                        inviteDate ,
                        Integer.parseInt(gameCount+""),//总时长
                        AndroidUtils.formatTwoDecimals((carTotalPrice<=0?0.00:carTotalPrice)+""),//总价格
                        "0",//0车队；1排位；2单排；3王者
                        "",//带粉车队不需要
                        chooseServiceId,//类目ID
                        "",//承诺时间
                        isYyCheck,
                        isZbCheck);
                break;
            case "上分必赢":
                Logger.printInfo("上分必赢车队类型：" + gameOneContentText.getText().toString().trim()
                        + ";时间段：" + gameTwoContentText.getText().toString().trim()
                        + ";日期：" + inviteDate + ";时间：" + inviteClock
                        + ";分段：" + gameThreeContentText.getText().toString().trim()
                        + ";上分星数：" + gameFourContentText.getText().toString().trim()
                        + ";价格：" + gameFifthContentText.getText().toString().trim()
                        + ";钻石以上价格：" + diamondPrice + ";钻石及以下价格：" + diamondBelowPrice
                        + ";游戏：" + gameSixContentText.getText().toString().trim()
                        + ";分区：" + gameSevenContentText.getText().toString().trim()
                        + ";留言：" + leaveMessageEdit.getText().toString().trim());

                if ("王者荣耀".equals(gameSixContentText.getText().toString().trim())) {
                    type = 1;
                } else if ("英雄联盟".equals(gameSixContentText.getText().toString().trim())) {
                    type = 2;
                } else if (gameSixContentText.getText().toString().trim().startsWith("Vain")
                        || "VainGlory".equals(gameSixContentText.getText().toString().trim())) {
                    type = 3;
                }else{
                    type = 1;
                }

                // The unit price follows the segment text in row three. Text matching neither
                // literal leaves rankPrice empty.
                String rankPrice="";
                if ("钻石以上".equals(gameThreeContentText.getText().toString().trim())){
                    rankPrice = diamondPrice;
                }else if ("钻石及以下".equals(gameThreeContentText.getText().toString().trim())){
                    rankPrice = diamondBelowPrice;
                }

                // Example: "钻石以上" at a per-star price of "10" with 4 stars gives 40.0 before
                // coupon and add-ons. The star row must hold a number here, because
                // checkInviteInputs only checks that it is filled.
                Double starNum = Double.parseDouble(gameFourContentText.getText().toString().trim());
                rankTotalPrice = Double.parseDouble(rankPrice+"") * starNum;
                try {
                    if (!getString(R.string.select_coupon).equals(couponText.getText().toString().trim())
                            && selectedCoupon!=null && !selectedCoupon.equals("")){
                        rankTotalPrice = rankTotalPrice - Double.parseDouble(selectedCoupon.c_amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.printInfo("上分必赢游戏类型为："+type);
                Logger.printInfo("上分必赢使用优惠后的价格："+rankTotalPrice);

                //增值服务
                int isRankYyCheck = 0;
                int isRankZbCheck = 0;
                try {
                    for (int i=0;i<yyZbServiceList.size();i++){
                        if (yyZbServiceList.get(i).isYyZbCheck){
                            if ("4".equals(yyZbServiceList.get(i).s_type)){
                                isRankYyCheck = 1;
                            }
                            if ("5".equals(yyZbServiceList.get(i).s_type)){
                                isRankZbCheck = 1;
                            }
                            rankTotalPrice = rankTotalPrice +
                                    Double.parseDouble(yyZbServiceList.get(i).s_price.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.printInfo("上分必赢参与语音："+isRankYyCheck+";上分必赢参与直播："+isRankZbCheck
                        +";上分必赢邀请最终的价格："+ AndroidUtils.formatTwoDecimals((rankTotalPrice<=0?0.00:rankTotalPrice)+""));

                String chooseRankServiceId = "";
                if (selectedService!=null && !TextUtils.isEmpty(selectedService.s_id)){
                    chooseRankServiceId = selectedService.s_id;
                }
                // The try also covers Integer.parseInt of the star text in the argument list. A
                // value such as "4.5" passes the Double parse above but throws here, is caught,
                // and nothing is sent.
                try {
                    publishInvite(type,
                            gameSixContentText.getText().toString().trim(),//游戏名称
                            gameSevenContentText.getText().toString().trim(),//分区
                            rankPrice,//钻石以上或是钻石及以下的单价
                            0,//上分没有局或小时的时间区间
                            inviteClock,//时间
                            inviteDate,//日期
                            Integer.parseInt(gameFourContentText.getText().toString().trim()),//上分星级的数字
                            AndroidUtils.formatTwoDecimals((rankTotalPrice<=0?0.00:rankTotalPrice)+""),//总价格
                            "1",//0车队；1排位；2单排；3王者
                            gameThreeContentText.getText().toString().trim(),//上分的分段，钻石以上；钻石及以下
                            chooseRankServiceId,//类目ID
                            "",//承诺时间
                            isRankYyCheck,
                            isRankZbCheck);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SOLO教学":
                Logger.printInfo("SOLO教学车队类型：" + gameOneContentText.getText().toString().trim()
                        + ";教学英雄：" + gameTwoContentText.getText().toString().trim()
                        + ";时间段：" + gameThreeContentText.getText().toString().trim()
                        + ";日期：" + inviteDate + ";时间：" + inviteClock
                        + ";局数或小时数：" + gameCount + ";局或是小时：" + gameUnit + ";价格：" + soloPrice
                        + ";游戏：" + gameFifthContentText.getText().toString().trim()
                        + ";分区：" + gameSixContentText.getText().toString().trim()
                        + ";留言：" + leaveMessageEdit.getText().toString().trim());

                if ("王者荣耀".equals(gameFifthContentText.getText().toString().trim())) {
                    type = 1;
                } else if ("英雄联盟".equals(gameFifthContentText.getText().toString().trim())) {
                    type = 2;
                } else if (gameFifthContentText.getText().toString().trim().startsWith("Vain")
                        || "VainGlory".equals(gameFifthContentText.getText().toString().trim())) {
                    type = 3;
                }else{
                    type = 1;
                }
                // Same mapping as for 带粉车队, except that an unset unit gives 0, which is hours.
                int soloTimePart = 0;
                if ("局".equals(gameUnit)) {
                    //局数
                    soloTimePart = 1;
                } else if ("小时".equals(gameUnit)) {
                    //小时
                    soloTimePart = 0;
                }else{
                    soloTimePart = 0;
                }

                // Example: a solo price of "30" for 2 rounds gives 60.0 before the coupon and
                // add-ons are applied.
                soloTotalPrice = Double.parseDouble(soloPrice+"") * gameCount;

                //优惠卷减优惠
                try {
                    if (!getString(R.string.select_coupon).equals(couponText.getText().toString().trim())
                            && selectedCoupon!=null && !selectedCoupon.equals("")){
                        soloTotalPrice = soloTotalPrice - Double.parseDouble(selectedCoupon.c_amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.printInfo("SOLO教学游戏类型为："+type+"局或是小时："+soloTimePart);
                Logger.printInfo("SOLO教学使用优惠后的价格："+soloTotalPrice);

                //增值服务
                int isSoloYyCheck = 0;
                int isSoloZbCheck = 0;
                try {
                    for (int i=0;i<yyZbServiceList.size();i++){
                        if (yyZbServiceList.get(i).isYyZbCheck){
                            if ("4".equals(yyZbServiceList.get(i).s_type)){
                                isSoloYyCheck = 1;
                            }
                            if ("5".equals(yyZbServiceList.get(i).s_type)){
                                isSoloZbCheck = 1;
                            }
                            soloTotalPrice = soloTotalPrice +
                                    Double.parseDouble(yyZbServiceList.get(i).s_price.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.printInfo("SOLO教学参与语音："+isSoloYyCheck+";SOLO教学参与直播："+isSoloZbCheck
                        +";SOLO教学邀请最终的价格："+ AndroidUtils.formatTwoDecimals((soloTotalPrice<=0?0.00:soloTotalPrice)+""));

                String chooseSoloServiceId = "";
                if (selectedService!=null && !TextUtils.isEmpty(selectedService.s_id)){
                    chooseSoloServiceId = selectedService.s_id;
                }
                // For this type, rankDan carries the hero name from row two, and the promise time
                // goes out empty.
                publishInvite(type,
                        gameFifthContentText.getText().toString().trim(),//游戏名称
                        gameSixContentText.getText().toString().trim(),//分区
                        soloPrice,
                        soloTimePart,//局还是小时：1局0小时
                        inviteClock,
                        inviteDate ,
                        Integer.parseInt(gameCount+""),//总时长
                        AndroidUtils.formatTwoDecimals((soloTotalPrice<=0?0.00:soloTotalPrice)+""),//总价格
                        "2",//0车队；1排位；2单排；3王者
                        gameTwoContentText.getText().toString().trim(),//教学英雄的名字
                        chooseSoloServiceId,//类目ID
                        "",//承诺时间
                        isSoloYyCheck,
                        isSoloZbCheck);
                break;
            case "王者之路":
                Logger.printInfo("王者之路车队类型：" + gameOneContentText.getText().toString().trim()
                        + ";分段：" + gameTwoContentText.getText().toString().trim()
                        + ";承诺时间：" + gameThreeContentText.getText().toString().trim()
                        + ";价格：" + wzPrice
                        + ";游戏：" + gameFifthContentText.getText().toString().trim()
                        + ";分区：" + gameSixContentText.getText().toString().trim()
                        + ";留言：" + leaveMessageEdit.getText().toString().trim());

                if ("王者荣耀".equals(gameFifthContentText.getText().toString().trim())) {
                    type = 1;
                } else if ("英雄联盟".equals(gameFifthContentText.getText().toString().trim())) {
                    type = 2;
                } else if (gameFifthContentText.getText().toString().trim().startsWith("Vain")
                        || "VainGlory".equals(gameFifthContentText.getText().toString().trim())) {
                    type = 3;
                }else{
                    type = 1;
                }

                // The 王者之路 total is the segment price alone, minus the coupon. This type has no
                // add-on row, so both add-on flags stay 0.
                wzTotalPrice = Double.parseDouble(wzPrice);
                //优惠卷减优惠
                try {
                    if (!getString(R.string.select_coupon).equals(couponText.getText().toString().trim())
                            && selectedCoupon!=null && !selectedCoupon.equals("")){
                        wzTotalPrice = wzTotalPrice - Double.parseDouble(selectedCoupon.c_amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.printInfo("王者之路游戏类型为："+type);
                Logger.printInfo("王者之路使用优惠后的价格："+wzTotalPrice);

                //增值服务
                int isWzYyCheck = 0;
                int isWzZbCheck = 0;

                Logger.printInfo("王者之路参与语音："+isWzYyCheck+";带粉车队参与直播："+isWzZbCheck
                        +";王者之路邀请最终的价格："+ AndroidUtils.formatTwoDecimals((wzTotalPrice<=0?0.00:wzTotalPrice)+""));

                String chooseWzServiceId = "";
                if (selectedService!=null && !TextUtils.isEmpty(selectedService.s_id)){
                    chooseWzServiceId = selectedService.s_id;
                }
                // Start time, date and count are fixed literals for this type. Row two's segment
                // goes out as rankDan and row three's promise text as heroRankName.
                publishInvite(type,
                        gameFifthContentText.getText().toString().trim(),//游戏名称
                        gameSixContentText.getText().toString().trim(),//分区
                        wzPrice,
                        0,//王者之路不需要区分局或小时
                        "23:00",
                        "明天" ,
                        1,//局数是1
                        AndroidUtils.formatTwoDecimals((wzTotalPrice<=0?0.00:wzTotalPrice)+""),//总价格
                        "3",//0车队；1排位；2单排；3王者
                        gameTwoContentText.getText().toString().trim(),//王者之路分段
                        chooseWzServiceId,//类目ID
                        gameThreeContentText.getText().toString().trim(),//承诺时间
                        isWzYyCheck,
                        isWzZbCheck);
                break;
        }
    }

    /**
     * Shows the confirmation dialog and sets a fresh confirm listener that captures this call's
     * arguments. The leave-message text is read when confirm is pressed, not when submit was
     * tapped.
     */
    private void publishInvite(int gameType, String gameName, String gameArea,
                               String gamePrice, int isGame, String startTime, String startDate,
                               int gameCount, String gameTotalPrice, String flag, String rankDan,
                               String serviceId, String heroRankName, int isYy, int isZb){
        // The dialog is created once and reused for every later submit.
        if (submitConfirmDialog == null){
            submitConfirmDialog = new BottomConfirmDialog(context,context
                    .getString(R.string.invite_game_publish_submit),getString(R.string.publish_confirm));
        }
        if (submitConfirmDialog!=null && !submitConfirmDialog.isShowing()){
            submitConfirmDialog.show();
        }
        submitConfirmDialog.setListener(new BottomConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (submitConfirmDialog!=null && submitConfirmDialog.isShowing()){
                    submitConfirmDialog.dismiss();
                }
                //邀请
                try {
                    // The presenter is created on the first confirm, and this fragment is passed
                    // to it as its InviteView.
                    if (publishPresenter == null){
                        publishPresenter = new InvitePresenter(PublishGameInviteFragment.this);
                    }
                    // isSubmitting is true between onInviteStart and onInviteFinish. A
                    // second confirm while a request is running does nothing.
                    if (!isSubmitting){
                        publishPresenter.addInvite(RequestParams.groupCreateParams(UserManager.getUserId(), anchorId, gameType,
                                gameName, gameArea,
                                leaveMessageEdit.getText().toString().trim(),gamePrice, isGame, startTime,
                                startDate, gameCount, gameTotalPrice, flag, rankDan, serviceId, heroRankName, isYy, isZb));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //打开对应的选择页面
    private void openSelectPage(int index){
        // Index 1 opens the type picker for every type. Indexes 2 to 8 are the form rows and 9 is
        // the coupon row, each dispatched by the row-one label. Combinations without a branch,
        // such as 上分必赢 row five, do nothing.
        if (index == 1){
            // The type picker receives serviceTimeList and the current label, and returns a
            // ServiceItem under REQUEST_SERVICE_TYPE.
            Intent intent = new Intent(context, SelectServiceTypeActivity.class);
            intent.putExtra("write_title_name",getString(R.string.publish_anchor_service_type));
            intent.putExtra("select_info_flag",1);
            intent.putExtra("write_has_info_content",gameOneContentText.getText().toString().trim());
            intent.putExtra("publish_service_time_info", serviceTimeList);
            startActivityForResult(intent, REQUEST_SERVICE_TYPE);
            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }else{
            switch (gameOneContentText.getText().toString().trim()){//车队类型
                case "带粉车队":
                        if (index == 2){//车队游戏时间
                            Intent intent = new Intent(context, SetInviteGameTimeActivity.class);
                            // The time page receives the current date, time value, unit and count
                            // so it can reopen on the earlier choice. Its result fills row two.
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY, inviteDate);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, inviteTimeMillis);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY, gameUnit);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, gameCount);
                            startActivityForResult(intent, REQUEST_CAR_TIME);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 3){//车队设置价格
                            // A price can be set only after a time. Row two must hold something
                            // other than empty, noselect or nowrite; otherwise a toast asks for
                            // the time first.
                            if (!TextUtils.isEmpty(gameTwoContentText.getText().toString().trim())
                                    && !gameTwoContentText.getText().toString().trim().equals(getString(R.string.noselect))
                                    && !gameTwoContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                                Intent intent = new Intent(context, SetPriceActivity.class);
                                Logger.printInfo("邀请游戏价格为：" + gameOnePrice);
                                // The old price is passed only when row three shows one. After a
                                // new time, row three is nowrite, so the price page opens empty.
                                if (!TextUtils.isEmpty(gameThreeContentText.getText().toString().trim())
                                        && !gameThreeContentText.getText().toString().trim().equals(getString(R.string.noselect))
                                        && !gameThreeContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                                    intent.putExtra("set_publish_time_price", gameOnePrice);
                                }else{
                                    Logger.printInfo("设置价格为空");
                                    intent.putExtra("set_publish_time_price", "");
                                }
                                // The price page's unit text follows gameUnit: "每局" for "局", and
                                // "每小时" for anything else, including an empty unit.
                                if (!TextUtils.isEmpty(gameUnit) && gameUnit.equals("局")){
                                    intent.putExtra("set_publish_price_desc", "每局");
                                } else {
                                    intent.putExtra("set_publish_price_desc", "每小时");
                                }
                                startActivityForResult(intent, REQUEST_CAR_PRICE);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }else{
                                ToastUtils.showShortToast(getString(R.string.invite_game_time_tip));
                            }
                        }else if (index == 4){//车队添加游戏
                            Intent intent = new Intent(context, AddSelectInfoActivity.class);
                            intent.putExtra("write_title_name",getString(R.string.game));
                            intent.putExtra("select_info_flag",1);
                            // Names starting with "Vain" are passed in one fixed spelling, both as
                            // the current choice here and as the game sent to the area page.
                            if (gameFourContentText.getText().toString().trim().startsWith("Vain")){
                                intent.putExtra("write_has_info_content","VainGlory");
                            }else{
                                intent.putExtra("write_has_info_content",gameFourContentText.getText().toString().trim());
                            }
                            startActivityForResult(intent, REQUEST_CAR_GAME);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 5){//车队选择区域
                            // The area list depends on the game, so the area page opens only after
                            // a game is chosen. The game is sent as select_game_content, otherwise
                            // a toast asks for the game first.
                            if (!TextUtils.isEmpty(gameFourContentText.getText().toString().trim())
                                    && !gameFourContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                                    && !gameFourContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                                Intent intent = new Intent(context, AddSelectInfoActivity.class);
                                intent.putExtra("write_title_name",getString(R.string.publish_time_area));
                                intent.putExtra("select_info_flag",2);
                                if (gameFourContentText.getText().toString().trim().startsWith("Vain")){
                                    intent.putExtra("select_game_content","VainGlory");
                                }else{
                                    intent.putExtra("select_game_content",
                                            gameFourContentText.getText().toString().trim());
                                }
                                intent.putExtra("write_has_info_content",gameFifthContentText
                                        .getText().toString().trim());
                                startActivityForResult(intent, REQUEST_CAR_AREA);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }else{
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            }
                        }else if (index == 6){//车队添加服务
                            // Does nothing when the anchor has no add-ons. The list goes out with
                            // its current check flags and comes back under REQUEST_CAR_SERVICE.
                            if (yyZbServiceList!=null && yyZbServiceList.size()>0){
                                Intent intent = new Intent(context, SelectAddYyZbServiceActivity.class);
                                intent.putExtra("write_title_name",
                                        getString(R.string.publish_game_invite_add_service));
                                intent.putExtra("add_yy_zb_service_info", yyZbServiceList);
                                startActivityForResult(intent, REQUEST_CAR_SERVICE);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }
                        }else if(index == 9){
                            //车队优惠卷
                            Intent intent = new Intent(context, SelectCouponActivity.class);
                            // The coupon page receives a total to test coupons against only when a
                            // price is set: count times unit price, so 3 hours at "40" is sent as
                            // "120.0". The current coupon is passed along unless the coupon row
                            // shows the "选择优惠劵" literal.
                            if (!getString(R.string.nowrite).equals(gameThreeContentText.getText().toString().trim())
                                    && !TextUtils.isEmpty(gameOnePrice)) {//价格已设置时，计算优惠卷可用的总价
                                intent.putExtra(AppConstants.TOTAL_PRICE_KEY, gameCount
                                        * Double.parseDouble(gameOnePrice) +"");
                            }
                            if (!"选择优惠劵".equals(couponText.getText().toString().trim())){
                                intent.putExtra(AppConstants.COUPON_BEAN_KEY, selectedCoupon);
                            }
                            startActivityForResult(intent, REQUEST_CAR_COUPON);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    break;
                case "上分必赢":
                        if (index == 2){//上分必赢时间
                            Intent intent = new Intent(context, SetInviteGameTimeActivity.class);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY, inviteDate);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, inviteTimeMillis);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY, gameUnit);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, gameCount);
                            // is_from_page 1 is passed only for 上分必赢. This type's time result sets
                            // the date and time but not the count or unit.
                            intent.putExtra("is_from_page", 1);
                            startActivityForResult(intent, REQUEST_RANK_TIME);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 3){//上分必赢的段位
                            Intent intent = new Intent(context, AddSelectInfoActivity.class);
                            intent.putExtra("write_title_name",getString(R.string.publish_game_invite_dan));
                            // Each AddSelectInfoActivity call pairs a select_info_flag with a
                            // title: 1 for games, 2 for areas, 6 for promise time and 7 for
                            // segments. Every result comes back as select_info_flag_content.
                            intent.putExtra("select_info_flag",7);
                            intent.putExtra("write_has_info_content",gameThreeContentText.getText().toString().trim());
                            startActivityForResult(intent, REQUEST_RANK_DAN);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 4){//上分必赢添加上分星数
                            // The star count is typed in; 9 is passed as write_info_max_num, and
                            // the result fills row four.
                            startWriteInfoActivity(AddWriteInfoActivity.class, 9,
                                    getString(R.string.publish_anchor_service_star),
                                    gameFourContentText, REQUEST_RANK_STAR);
                        }else if (index == 7){//上分必赢选择区域
                            if (!TextUtils.isEmpty(gameSixContentText.getText().toString().trim())
                                    && !gameSixContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                                    && !gameSixContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                                Intent intent = new Intent(context, AddSelectInfoActivity.class);
                                intent.putExtra("write_title_name",getString(R.string.publish_time_area));
                                intent.putExtra("select_info_flag",2);
                                if (gameSixContentText.getText().toString().trim().startsWith("Vain")){
                                    intent.putExtra("select_game_content","VainGlory");
                                }else{
                                    intent.putExtra("select_game_content",
                                            gameSixContentText.getText().toString().trim());
                                }
                                intent.putExtra("write_has_info_content",gameSevenContentText
                                        .getText().toString().trim());
                                startActivityForResult(intent, REQUEST_RANK_AREA);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }else{
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            }
                        }else if (index == 8){//上分必赢添加服务
                            if (yyZbServiceList!=null && yyZbServiceList.size()>0){
                                Intent intent = new Intent(context, SelectAddYyZbServiceActivity.class);
                                intent.putExtra("write_title_name",
                                        getString(R.string.publish_game_invite_add_service));
                                intent.putExtra("add_yy_zb_service_info", yyZbServiceList);
                                startActivityForResult(intent, REQUEST_RANK_SERVICE);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }
                        }else if(index == 9){
                            //上分必赢优惠卷
                            Intent intent = new Intent(context, SelectCouponActivity.class);
                            // A total is sent only when the price, segment and star rows are
                            // filled: star count times the per-star price of the chosen segment,
                            // so 4 stars at "10" gives "40.0". Segment text matching neither
                            // literal sends no total.
                            if (!getString(R.string.nowrite).equals(gameFifthContentText.getText().toString().trim())
                                    && !getString(R.string.noselect).equals(gameThreeContentText.getText().toString().trim())){
                                if (!getString(R.string.nowrite).equals(gameThreeContentText.getText().toString().trim())
                                        && !getString(R.string.nowrite).equals(gameFourContentText.getText().toString().trim())) {
                                    Double starNum = Double.parseDouble(gameFourContentText.getText().toString().trim());
                                    if ("钻石以上".equals(gameThreeContentText.getText().toString().trim())){
                                        if (!TextUtils.isEmpty(diamondPrice)){
                                            intent.putExtra(AppConstants.TOTAL_PRICE_KEY,
                                                    (starNum * Double.parseDouble(diamondPrice))+"");
                                        }
                                    }else if ("钻石及以下".equals(gameThreeContentText.getText().toString().trim())){
                                        if (!TextUtils.isEmpty(diamondBelowPrice)){
                                            intent.putExtra(AppConstants.TOTAL_PRICE_KEY,
                                                    (starNum * Double.parseDouble(diamondBelowPrice))+"");
                                        }
                                    }
                                }
                            }
                            if (!"选择优惠劵".equals(couponText.getText().toString().trim())){
                                intent.putExtra(AppConstants.COUPON_BEAN_KEY, selectedCoupon);
                            }
                            startActivityForResult(intent, REQUEST_RANK_COUPON);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    break;
                case "SOLO教学":
                       if (index == 2){//SOLO教学英雄选择
                            // The hero name is typed in, with 80 passed as write_info_max_num. The
                            // result fills row two.
                            startWriteInfoActivity(AddWriteInfoActivity.class,80,
                                    getString(R.string.publish_anchor_service_hero), gameTwoContentText,
                                    REQUEST_HERO_SELECT_CONST);
                        }else if (index == 3){//SOLO教学时间
                            Intent intent = new Intent(context, SetInviteGameTimeActivity.class);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY, inviteDate);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, inviteTimeMillis);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY, gameUnit);
                            intent.putExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, gameCount);
                            startActivityForResult(intent, REQUEST_SOLO_TIME);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 5){//SOLO教学添加游戏
                            Intent intent = new Intent(context, AddSelectInfoActivity.class);
                            intent.putExtra("write_title_name",getString(R.string.game));
                            intent.putExtra("select_info_flag",1);
                            if (gameFifthContentText.getText().toString().trim().startsWith("Vain")){
                                intent.putExtra("write_has_info_content","VainGlory");
                            }else{
                                intent.putExtra("write_has_info_content",gameFifthContentText.getText().toString().trim());
                            }
                            startActivityForResult(intent, REQUEST_SOLO_GAME);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 6){//SOLO教学选择区域
                            if (!TextUtils.isEmpty(gameFifthContentText.getText().toString().trim())
                                    && !gameFifthContentText.getText().toString().trim()
                                    .equals(getString(R.string.nowrite))
                                    && !gameFifthContentText.getText().toString().trim()
                                    .equals(getString(R.string.noselect))){
                                Intent intent = new Intent(context, AddSelectInfoActivity.class);
                                intent.putExtra("write_title_name",getString(R.string.publish_time_area));
                                intent.putExtra("select_info_flag",2);
                                if (gameFifthContentText.getText().toString().trim().startsWith("Vain")){
                                    intent.putExtra("select_game_content","VainGlory");
                                }else{
                                    intent.putExtra("select_game_content",
                                            gameFifthContentText.getText().toString().trim());
                                }
                                intent.putExtra("write_has_info_content",(gameSixContentText.getText().toString().trim()));
                                startActivityForResult(intent, REQUEST_SOLO_AREA);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }else{
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            }
                        }else if (index == 7){//SOLO教学添加服务
                            if (yyZbServiceList!=null && yyZbServiceList.size()>0){
                                Intent intent = new Intent(context, SelectAddYyZbServiceActivity.class);
                                intent.putExtra("write_title_name",
                                        getString(R.string.publish_game_invite_add_service));
                                intent.putExtra("add_yy_zb_service_info", yyZbServiceList);
                                startActivityForResult(intent, REQUEST_SOLO_SERVICE);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }
                        }else if(index == 9){
                            //SOLO教学优惠卷
                            Intent intent = new Intent(context, SelectCouponActivity.class);
                            // SOLO教学 sends count times soloPrice once the price row is no longer
                            // nowrite.
                            if (!getString(R.string.nowrite).equals(gameFourContentText.getText().toString().trim())
                                    && !TextUtils.isEmpty(soloPrice)) {
                                intent.putExtra(AppConstants.TOTAL_PRICE_KEY, gameCount
                                        * Double.parseDouble(soloPrice) +"");
                            }
                            if (!"选择优惠劵".equals(couponText.getText().toString().trim())){
                                intent.putExtra(AppConstants.COUPON_BEAN_KEY, selectedCoupon);
                            }
                            startActivityForResult(intent, REQUEST_SOLO_COUPON);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    break;
                case "王者之路":
                        if (index == 2){//王者之路段位
                            // Sends the full segment list and the current position. The result
                            // sets row two, wzPrice and row four.
                            Intent intent = new Intent(context, SelectWzSegmentActivity.class);
                            intent.putExtra("write_title_name",getString(R.string.publish_game_invite_dan));
                            intent.putExtra("wz_price_lists", wzPriceList);
                            intent.putExtra("wz_price_position", wzPricePosition);
                            startActivityForResult(intent, REQUEST_WZ_SEGMENT);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 3){//王者之路承诺时间
                            Intent intent = new Intent(context, AddSelectInfoActivity.class);
                            intent.putExtra("write_title_name",getString(R.string.anchor_service_manager_detail_wz_seven));
                            intent.putExtra("select_info_flag",6);
                            intent.putExtra("write_has_info_content",gameThreeContentText.getText().toString().trim());
                            // The promise-time result comes back under REQUEST_WZ_DAN and lands in
                            // row three.
                            startActivityForResult(intent, REQUEST_WZ_DAN);
                        }else if (index == 4){//王者之路设置价格
                            Intent intent = new Intent(context, SetPriceActivity.class);
                            // For this type the shared price page receives is_from_page 2 and an
                            // empty unit text.
                            intent.putExtra("is_from_page", 2);
                            intent.putExtra("set_publish_time_price", wzPrice);
                            intent.putExtra("set_publish_price_desc", "");
                            startActivityForResult(intent, REQUEST_WZ_PRICE);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }else if (index == 6){//王者之路选择区域
                            if (!TextUtils.isEmpty(gameFifthContentText.getText().toString().trim())
                                    && !gameFifthContentText.getText().toString().trim()
                                    .equals(getString(R.string.nowrite))
                                    && !gameFifthContentText.getText().toString().trim()
                                    .equals(getString(R.string.noselect))){
                                Intent intent = new Intent(context, AddSelectInfoActivity.class);
                                intent.putExtra("write_title_name",getString(R.string.publish_time_area));
                                intent.putExtra("select_info_flag",2);
                                if (gameFifthContentText.getText().toString().trim().startsWith("Vain")){
                                    intent.putExtra("select_game_content","VainGlory");
                                }else{
                                    intent.putExtra("select_game_content",
                                            gameFifthContentText.getText().toString().trim());
                                }
                                intent.putExtra("write_has_info_content",gameSixContentText
                                        .getText().toString().trim());
                                startActivityForResult(intent, REQUEST_WZ_AREA);
                                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }else{
                                ToastUtils.showShortToast(getString(R.string.add_game_desc_tip));
                            }
                        }else if(index == 9){
                            Intent intent = new Intent(context, SelectCouponActivity.class);
                            if (!getString(R.string.nowrite).equals(gameFourContentText.getText().toString().trim())
                                    && !TextUtils.isEmpty(wzPrice)) {
                                // The 王者之路 total is the single segment price, with no count
                                // multiplied in.
                                intent.putExtra(AppConstants.TOTAL_PRICE_KEY, Double.parseDouble(wzPrice)+"");
                            }
                            if (!"选择优惠劵".equals(couponText.getText().toString().trim())){
                                intent.putExtra(AppConstants.COUPON_BEAN_KEY, selectedCoupon);
                            }
                            startActivityForResult(intent, REQUEST_WZ_COUPON);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    break;
            }
        }
    }

    /**
     * Opens a free-text page with a length limit and a title. The current row text is pre-filled
     * unless it is the nowrite placeholder, and the typed text comes back as write_info_content.
     * This page opens without the slide animation used elsewhere.
     */
    private void startWriteInfoActivity(Class targetClass, int maxNum, String titleName,
                                        TextView requestTextView, int requestCode){
        Intent intent=new Intent(context, targetClass);
        intent.putExtra("write_info_max_num", maxNum);
        intent.putExtra("write_title_name", titleName);
        if(!requestTextView.getText().toString().trim()
                .equals(getString(R.string.nowrite))){
            intent.putExtra("write_has_info_content",requestTextView.getText()
                    .toString().trim());
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when the form is incomplete, after a toast naming the first missing row. Rows
     * are checked top to bottom, and a row counts as missing when it is empty, noselect or
     * nowrite. The add-on and coupon rows are optional, and an unknown row-one label returns
     * false.
     */
    private boolean checkInviteInputs(){
        switch (gameOneContentText.getText().toString().trim()){//车队类型
            // 带粉车队 requires rows two to five; row six holds the optional add-ons.
            case "带粉车队":
                if (TextUtils.isEmpty(gameOneContentText.getText().toString().trim())
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                }
                if (TextUtils.isEmpty(gameTwoContentText.getText().toString().trim())
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请填写游戏时长~");
                    return true;
                }
                if (TextUtils.isEmpty(gameThreeContentText.getText().toString().trim())
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFourContentText.getText().toString().trim())
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择游戏~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFifthContentText.getText().toString().trim())
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择分区~");
                    return true;
                }
                break;
            case "上分必赢":
                // 上分必赢 requires rows two to seven; row eight holds the optional add-ons.
                if (TextUtils.isEmpty(gameOneContentText.getText().toString().trim())
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                }
                if (TextUtils.isEmpty(gameTwoContentText.getText().toString().trim())
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请填写时间段~");
                    return true;
                }
                if (TextUtils.isEmpty(gameThreeContentText.getText().toString().trim())
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写分段~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFourContentText.getText().toString().trim())
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写上分星数~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFifthContentText.getText().toString().trim())
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                }
                if (TextUtils.isEmpty(gameSixContentText.getText().toString().trim())
                        || gameSixContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameSixContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择游戏~");
                    return true;
                }
                if (TextUtils.isEmpty(gameSevenContentText.getText().toString().trim())
                        || gameSevenContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameSevenContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择分区~");
                    return true;
                }
                break;
            case "SOLO教学":
                // SOLO教学 requires rows two to six; row seven holds the optional add-ons.
                if (TextUtils.isEmpty(gameOneContentText.getText().toString().trim())
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                }
                if (TextUtils.isEmpty(gameTwoContentText.getText().toString().trim())
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请填写教学英雄~");
                    return true;
                }
                if (TextUtils.isEmpty(gameThreeContentText.getText().toString().trim())
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写时间段~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFourContentText.getText().toString().trim())
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFifthContentText.getText().toString().trim())
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择游戏~");
                    return true;
                }
                if (TextUtils.isEmpty(gameSixContentText.getText().toString().trim())
                        || gameSixContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameSixContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择分区~");
                    return true;
                }
                break;
            case "王者之路":
                // 王者之路 requires rows two to six, which is every row it shows.
                if (TextUtils.isEmpty(gameOneContentText.getText().toString().trim())
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameOneContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请选择车队类型~");
                    return true;
                }
                if (TextUtils.isEmpty(gameTwoContentText.getText().toString().trim())
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.noselect))
                        || gameTwoContentText.getText().toString().trim().equals(getString(R.string.nowrite))){
                    ToastUtils.showShortToast("请选择分段~");
                    return true;
                }
                if (TextUtils.isEmpty(gameThreeContentText.getText().toString().trim())
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameThreeContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择承诺时间~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFourContentText.getText().toString().trim())
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFourContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请填写价格~");
                    return true;
                }
                if (TextUtils.isEmpty(gameFifthContentText.getText().toString().trim())
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameFifthContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择游戏~");
                    return true;
                }
                if (TextUtils.isEmpty(gameSixContentText.getText().toString().trim())
                        || gameSixContentText.getText().toString().trim().equals(getString(R.string.nowrite))
                        || gameSixContentText.getText().toString().trim().equals(getString(R.string.noselect))){
                    ToastUtils.showShortToast("请选择分区~");
                    return true;
                }
                break;
        }
        return false;
    }

    //显示主播头像、名字和签名
    private void bindAnchorInfo(){
        // Used both for the argument values from initView and for the fetched profile. An empty
        // name shows as blank, and an empty signature shows the signature_tip text.
        ImageLoader.loadHeaderImage(context, anchorAvatarUrl,anchorHeaderImage);
        anchorNameText.setText(TextUtils.isEmpty(anchorName)?"":anchorName);
        anchorSignatureText.setText(TextUtils.isEmpty(anchorSignature)?
                getString(R.string.signature_tip):anchorSignature);
    }

    /**
     * Each returned Intent is handled by request code alone. resultCode is not checked, and a null
     * Intent changes nothing. Branches that change the price also put the coupon row back to the
     * placeholder, so the old coupon stops counting toward the total.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            if (requestCode == REQUEST_SERVICE_TYPE){//车队；排位；单排；王者
                ServiceItem serviceItem = (ServiceItem) data
                        .getSerializableExtra("publish_service_time_bean_info");
                // A null item sets the 带粉车队 label without applying a service, so the other rows
                // keep what they were showing.
                if (serviceItem!=null){
                    if ("0".equals(serviceItem.s_type)){//车队
                        gameOneContentText.setText(getString(R.string.anchor_service_manager_car));
                    }else if ("1".equals(serviceItem.s_type)){//排位
                        gameOneContentText.setText(getString(R.string.anchor_service_manager_sf));
                    }else if ("2".equals(serviceItem.s_type)){//单排
                        gameOneContentText.setText(getString(R.string.anchor_service_manager_solo));
                    }else if ("3".equals(serviceItem.s_type)){//王者
                        gameOneContentText.setText(getString(R.string.anchor_service_manager_wz));
                    }
                    applyService(serviceItem);
                }else{
                    gameOneContentText.setText(getString(R.string.anchor_service_manager_car));
                }
            }else if (requestCode == REQUEST_CAR_TIME){//车队游戏时间
                // The time result carries date, clock, unit and count. Row two shows them joined,
                // for example date + clock + "开始【" + 3 + "小时" + "游戏】". Row three goes back to
                // nowrite, so a price must be set again after every time change.
                inviteTimeMillis = data.getLongExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, 0);
                Logger.printInfo("变化的时间为：" + inviteTimeMillis);
                inviteClock = data.getStringExtra(AppConstants.INVITE_GAME_TIME_SELECT_KEY);
                inviteDate = data.getStringExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY);
                gameUnit = data.getStringExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY);
                gameCount = data.getLongExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, 0);
                gameTwoContentText.setText(inviteDate+inviteClock+"开始【"+gameCount+gameUnit+"游戏】");
                gameThreeContentText.setText(getString(R.string.nowrite));
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
            }else if (requestCode == REQUEST_CAR_PRICE){//车队设置价格
                Logger.printInfo("设置邀请价格");
                String price = data.getStringExtra("set_publish_time_price");
                // gameOnePrice takes the page's string unchanged. Row three shows it per unit,
                // with the unit falling back to "小时" when none has been chosen.
                gameOnePrice = price;//邀请游戏的价格
                Logger.printInfo("设置邀请价格为1：" + price);
                Logger.printInfo("设置邀请价格为1：" + gameOnePrice);
                gameThreeContentText.setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(price)
                        +"/"+(TextUtils.isEmpty(gameUnit)?"小时":gameUnit));
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
            }else if(requestCode == REQUEST_CAR_GAME){//车队游戏
                String selectContent = data.getStringExtra("select_info_flag_content");
                // Changing the game resets the area to noselect, because areas are picked per
                // game.
                gameFourContentText.setText(selectContent);
                //切换游戏后重置分区
                gameFifthContentText.setText(getString(R.string.noselect));
            }else if (requestCode == REQUEST_CAR_AREA){//车队区域
                String areaContent = data.getStringExtra("select_info_flag_content");
                gameFifthContentText.setText(areaContent);
            }else if (requestCode == REQUEST_CAR_SERVICE){//车队服务
                // The page returns the whole list with new check flags, and that list replaces
                // yyZbServiceList. Row six lists each checked "4" or "5" item with its price, or
                // shows noselect when none is checked; submitInvite later adds the same checked
                // items to the total.
                yyZbServiceList = (ArrayList<ServiceItem>) data.getSerializableExtra("add_yy_zb_service_info");
                String cacheDescService = "";
                for (int i=0;i<yyZbServiceList.size();i++){
                    if (yyZbServiceList.get(i).isYyZbCheck){
                        if ("4".equals(yyZbServiceList.get(i).s_type)){
                            cacheDescService += "语音开黑【"+getString(R.string.currency_unit)
                                    +AndroidUtils.formatTwoDecimals(yyZbServiceList.get(i).s_price.get(0))+"】";
                        }
                        if ("5".equals(yyZbServiceList.get(i).s_type)){
                            cacheDescService += "参与直播【"+getString(R.string.currency_unit)
                                    +AndroidUtils.formatTwoDecimals(yyZbServiceList.get(i).s_price.get(0))+"】";
                        }
                    }
                }
                gameSixContentText.setText(TextUtils.isEmpty(cacheDescService)?
                        getString(R.string.noselect):cacheDescService);
            }else if (requestCode == REQUEST_CAR_COUPON){//车队优惠卷
                // COUPON_TYPE_KEY 1 shows the placeholder, and 2 shows the reduction text when a
                // coupon came back. selectedCoupon is replaced in every case, and any other type
                // value leaves the row text as it was.
                int couponType = data.getIntExtra(AppConstants.COUPON_TYPE_KEY, 0);
                selectedCoupon = (Coupon) data.getSerializableExtra(AppConstants.COUPON_BEAN_KEY);
                if (couponType == 1){
                    couponText.setText(getString(R.string.select_coupon));
                }else if (couponType == 2){
                    if (selectedCoupon!=null && !selectedCoupon.equals("")){
                        couponText.setText(getString(R.string.coupon_reduce)
                                +selectedCoupon.c_amount+getString(R.string.currency_unit_yuan));
                    }else{
                        couponText.setText(getString(R.string.select_coupon));
                    }
                }
            }else if (requestCode == REQUEST_RANK_TIME){//排位时间
                inviteTimeMillis = data.getLongExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, 0);
                Logger.printInfo("变化的时间为：" + inviteTimeMillis);
                inviteClock = data.getStringExtra(AppConstants.INVITE_GAME_TIME_SELECT_KEY);
                inviteDate = data.getStringExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY);
                // For 上分必赢 only the date and time change, and row two shows them followed by "开始".
                gameTwoContentText.setText(inviteDate+inviteClock+"开始");
            }else if (requestCode == REQUEST_RANK_DAN){//排位段位
                String selectContent = data.getStringExtra("select_info_flag_content");
                gameThreeContentText.setText(selectContent);
                // Row five's per-star price changes with the segment: "钻石以上" uses diamondPrice and
                // "钻石及以下" uses diamondBelowPrice. Any other text leaves row five unchanged.
                if ("钻石以上".equals(selectContent)){
                    gameFifthContentText.setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(diamondPrice) +"/星");
                }else if ("钻石及以下".equals(selectContent)){
                    gameFifthContentText.setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(diamondBelowPrice)+"/星");
                }
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
            }else if (requestCode == REQUEST_RANK_STAR){//排位星数
                String rankStar = data.getStringExtra("write_info_content");
                // An empty entry puts the nowrite placeholder back, which checkInviteInputs then
                // treats as missing.
                if (TextUtils.isEmpty(rankStar)){
                    gameFourContentText.setText(getString(R.string.nowrite));
                }else{
                    gameFourContentText.setText(rankStar);
                }
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
            }else if (requestCode == REQUEST_RANK_AREA){//排位区域
                String selectContent = data.getStringExtra("select_info_flag_content");
                gameSevenContentText.setText(selectContent);
            }else if (requestCode == REQUEST_RANK_SERVICE){//排位服务
                // Same handling as the 带粉车队 add-on result, but the description goes to row eight.
                yyZbServiceList = (ArrayList<ServiceItem>) data.getSerializableExtra("add_yy_zb_service_info");
                String cacheDescService = "";
                for (int i=0;i<yyZbServiceList.size();i++){
                    if (yyZbServiceList.get(i).isYyZbCheck){
                        if ("4".equals(yyZbServiceList.get(i).s_type)){
                            cacheDescService += "语音开黑【"+getString(R.string.currency_unit)
                                    +AndroidUtils.formatTwoDecimals(yyZbServiceList.get(i).s_price.get(0))+"】";
                        }
                        if ("5".equals(yyZbServiceList.get(i).s_type)){
                            cacheDescService += "参与直播【"+getString(R.string.currency_unit)
                                    +AndroidUtils.formatTwoDecimals(yyZbServiceList.get(i).s_price.get(0))+"】";
                        }
                    }
                }
                gameEightContentText.setText(TextUtils.isEmpty(cacheDescService)?
                        getString(R.string.noselect):cacheDescService);
            }else if (requestCode == REQUEST_RANK_COUPON){//排位优惠卷
                int couponType = data.getIntExtra(AppConstants.COUPON_TYPE_KEY, 0);
                selectedCoupon = (Coupon) data.getSerializableExtra(AppConstants.COUPON_BEAN_KEY);
                if (couponType == 1){
                    couponText.setText(getString(R.string.select_coupon));
                }else if (couponType == 2){
                    if (selectedCoupon!=null && !selectedCoupon.equals("")){
                        couponText.setText(getString(R.string.coupon_reduce)
                                +selectedCoupon.c_amount+getString(R.string.currency_unit_yuan));
                    }else{
                        couponText.setText(getString(R.string.select_coupon));
                    }
                }
            } else if (requestCode == REQUEST_HERO_SELECT_CONST){//SOLO教学英雄选择
                String heroSelectContent = data.getStringExtra("write_info_content");
                // An empty hero entry puts the nowrite placeholder back, so checkInviteInputs will
                // ask for it.
                if (TextUtils.isEmpty(heroSelectContent)){
                    gameTwoContentText.setText(getString(R.string.nowrite));
                }else{
                    gameTwoContentText.setText(heroSelectContent);
                }
            } else if (requestCode == REQUEST_SOLO_TIME){//SOLO教学时间
                // Besides the time, the price row is rewritten with the new unit. For example,
                // soloPrice "30" with unit "局" shows the two-decimal 30 followed by "/局".
                inviteTimeMillis = data.getLongExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, 0);
                Logger.printInfo("变化的时间为：" + inviteTimeMillis);
                inviteClock = data.getStringExtra(AppConstants.INVITE_GAME_TIME_SELECT_KEY);
                inviteDate = data.getStringExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY);
                gameUnit = data.getStringExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY);
                gameCount = data.getLongExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, 0);
                gameThreeContentText.setText(inviteDate+inviteClock+"开始【"+gameCount+gameUnit+"游戏】");
                gameFourContentText.setText(getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(soloPrice)+"/"+gameUnit);
                //重置优惠券显示
                couponText.setText(getString(R.string.select_coupon));
            } else if (requestCode == REQUEST_SOLO_GAME){//SOLO教学游戏
                String gameName = data.getStringExtra("select_info_flag_content");
                // Changing the game resets the area to noselect, because areas are picked per
                // game.
                gameFifthContentText.setText(gameName);
                //切换游戏后重置分区
                gameSixContentText.setText(getString(R.string.noselect));
            }else if (requestCode == REQUEST_SOLO_AREA){//SOLO教学区域
                String gameArea = data.getStringExtra("select_info_flag_content");
                gameSixContentText.setText(gameArea);
            }else if (requestCode == REQUEST_SOLO_SERVICE){//SOLO教学增值服务
                // Same handling as the other add-on results, but the description goes to row
                // seven.
                yyZbServiceList = (ArrayList<ServiceItem>) data.getSerializableExtra("add_yy_zb_service_info");
                String cacheDescService = "";
                for (int i=0;i<yyZbServiceList.size();i++){
                    if (yyZbServiceList.get(i).isYyZbCheck){
                        if ("4".equals(yyZbServiceList.get(i).s_type)){
                            cacheDescService += "语音开黑【"+getString(R.string.currency_unit)
                                    +AndroidUtils.formatTwoDecimals(yyZbServiceList.get(i).s_price.get(0))+"】";
                        }
                        if ("5".equals(yyZbServiceList.get(i).s_type)){
                            cacheDescService += "参与直播【"+getString(R.string.currency_unit)
                                    +AndroidUtils.formatTwoDecimals(yyZbServiceList.get(i).s_price.get(0))+"】";
                        }
                    }
                }
                gameSevenContentText.setText(TextUtils.isEmpty(cacheDescService)?
                        getString(R.string.noselect):cacheDescService);
            } else if (requestCode == REQUEST_SOLO_COUPON){//SOLO教学优惠卷
                int couponType = data.getIntExtra(AppConstants.COUPON_TYPE_KEY, 0);
                selectedCoupon = (Coupon) data.getSerializableExtra(AppConstants.COUPON_BEAN_KEY);
                if (couponType == 1){
                    couponText.setText(getString(R.string.select_coupon));
                }else if (couponType == 2){
                    if (selectedCoupon!=null && !selectedCoupon.equals("")){
                        couponText.setText(getString(R.string.coupon_reduce)
                                +selectedCoupon.c_amount+getString(R.string.currency_unit_yuan));
                    }else{
                        couponText.setText(getString(R.string.select_coupon));
                    }
                }
            }else if (requestCode == REQUEST_WZ_SEGMENT){//王者之路分段
                // A null bean leaves row two and the price unchanged, while wzPricePosition is
                // still updated.
                wzPricePosition = data.getIntExtra("wz_price_position", 0);
                PriceOption wzPriceBean = (PriceOption) data.getSerializableExtra("wz_price_bean");
                if (wzPriceBean!=null){
                    gameTwoContentText.setText(wzPriceBean.name);
                    wzPrice = wzPriceBean.price;
                    gameFourContentText.setText(getString(R.string.currency_unit)
                            + AndroidUtils.formatTwoDecimals(wzPriceBean.price));
                    couponText.setText(getString(R.string.select_coupon));
                }
            }else if (requestCode == REQUEST_WZ_DAN){//王者之路承诺时间
                String dan = data.getStringExtra("select_info_flag_content");
                gameThreeContentText.setText(dan);
            }else if (requestCode == REQUEST_WZ_PRICE){//王者之路设置价格
                // A price typed on the price page replaces the segment price until a segment is
                // picked again.
                wzPrice = data.getStringExtra("set_publish_time_price");
                Logger.printInfo("设置的价格为11：" + wzPrice);
                Logger.printInfo("设置的价格为11：" + wzPrice);
                gameFourContentText.setText(getString(R.string.currency_unit)
                        + AndroidUtils.formatTwoDecimals(wzPrice));
                couponText.setText(getString(R.string.select_coupon));
            }else if (requestCode == REQUEST_WZ_AREA){//王者之路区域
                String gameArea = data.getStringExtra("select_info_flag_content");
                gameSixContentText.setText(gameArea);
            }else if (requestCode == REQUEST_WZ_COUPON){//王者之路优惠卷
                int couponType = data.getIntExtra(AppConstants.COUPON_TYPE_KEY, 0);
                selectedCoupon = (Coupon) data.getSerializableExtra(AppConstants.COUPON_BEAN_KEY);
                if (couponType == 1){
                    couponText.setText(getString(R.string.select_coupon));
                }else if (couponType == 2){
                    if (selectedCoupon!=null && !selectedCoupon.equals("")){
                        couponText.setText(getString(R.string.coupon_reduce)
                                +selectedCoupon.c_amount+getString(R.string.currency_unit_yuan));
                    }else{
                        couponText.setText(getString(R.string.select_coupon));
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard, stops the keyboard listener, closes any dialog still showing and
     * detaches each presenter. Every presenter is null-checked because each one is created lazily
     * and may never have been made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidUtils.hideSoftKeyboard(leaveMessageEdit, context);
        if (softInputHelper!=null){
            softInputHelper.stopListening();
        }
        if (submitConfirmDialog!=null && submitConfirmDialog.isShowing()){
            submitConfirmDialog.dismiss();
        }
        if (submitLoadingDialog!=null && submitLoadingDialog.isShowing()){
            submitLoadingDialog.dismiss();
        }

        if (anchorInfoPresenter!=null){
            anchorInfoPresenter.detachView();
        }
        if (serviceListPresenter!=null){
            serviceListPresenter.detachView();
        }
        if (publishPresenter!=null){
            publishPresenter.detachView();
        }
    }

    /**
     * Marks a request as running, which the confirm listener checks before sending. The loading
     * dialog is created once and reused.
     */
    @Override
    public void onInviteStart() {
        isSubmitting = true;
        if (submitLoadingDialog == null){
            submitLoadingDialog = LoadingDialogs.createLoadingDialog(context);
        }
        if (submitLoadingDialog!=null && !submitLoadingDialog.isShowing()){
            submitLoadingDialog.show();
        }
    }

    /**
     * Clears the running mark so that a later confirm can send again.
     */
    @Override
    public void onInviteFinish() {
        isSubmitting = false;
        if (submitLoadingDialog!=null && submitLoadingDialog.isShowing()){
            submitLoadingDialog.dismiss();
        }
    }

    /**
     * Skips the request while one is already running (between onUserInfoStart and
     * onUserInfoFinish).
     */
    private void loadAnchorInfo(){
        if (anchorInfoPresenter == null){
            anchorInfoPresenter = new UserInfoPresenter(this);
        }
        if (!isAnchorInfoLoading){
            anchorInfoPresenter.loadUserInfo(anchorId);
        }
    }

    @Override
    public void onUserInfoStart() {
        isAnchorInfoLoading = true;
    }

    /**
     * Replaces the argument values with the fetched profile and redraws the header. A null _data
     * keeps the argument values.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse response) {
        if (response._data == null || response._data.equals("")){
            return;
        }else{
            anchorName = response._data.u_name;
            anchorSignature = response._data.u_signature;
            anchorAvatarUrl = response._data.u_url;
            bindAnchorInfo();
        }
    }

    /**
     * Without a network, and for any code other than "401", the same no_network_desc toast is
     * shown. "401" with a network available opens the kick-out dialog instead.
     */
    @Override
    public void onUserInfoError(String code, String msg) {
        if (!NetworkUtil.isNetworkAvailable(context)){
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }else{
            if ("401".equals(code)) {
                LoadingDialogs.showKickOutDialog((Activity) context);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onUserInfoFinish() {
        isAnchorInfoLoading = false;
    }

    /**
     * Creates a new loading dialog on every start and keeps only the latest one in
     * pageLoadingDialog.
     */
    @Override
    public void onServiceListStart() {
        pageLoadingDialog = LoadingDialogs.createLoadingDialog(context);
        if (pageLoadingDialog!=null && !pageLoadingDialog.isShowing()){
            pageLoadingDialog.show();
        }
    }

    /**
     * Both lists are cleared and refilled from the response. Items whose s_type parses to 3 or
     * less go to serviceTimeList, and "4" and "5" go to yyZbServiceList. Every s_type must be an
     * integer string, because Integer.parseInt is applied to each item.
     */
    @Override
    public void onServiceListLoaded(ServiceListResponse response) {
        serviceTimeList.clear();
        yyZbServiceList.clear();
        if (response._data!=null && response._data.size()>0){
            for (int i=0;i<response._data.size();i++){
                if (Integer.parseInt(response._data.get(i).s_type)<=3){//车队；排位；单排；王者
                    Logger.printInfo("添加进入集合的数据为：" + response._data.get(i).s_type);
                    serviceTimeList.add(response._data.get(i));
                }
                if ("4".equals(response._data.get(i).s_type)
                        || "5".equals(response._data.get(i).s_type)){
                    yyZbServiceList.add(response._data.get(i));
                }
            }

            // After sorting, serviceTimeList.get(0) is the item with the lowest s_type present.
            sortServices(serviceTimeList);
            sortServices(yyZbServiceList);
        }
        //设置服务
        if (serviceTimeList!=null && serviceTimeList.size()>0){
            for (int i=0;i<serviceTimeList.size();i++){
                if (anchorHasAddWz == 1
                        && "3".equals(serviceTimeList.get(i).s_type)){
                    applyService(serviceTimeList.get(i));
                }else {
                    applyService(serviceTimeList.get(0));
                }
            }
        }else{
            // With no invite types, the form falls back to the 带粉车队 defaults, the same as an empty
            // or failed response.
            showCarLayout();
            fillCarDefaults();
        }
    }

    /**
     * Sorts ascending by s_type as strings. Negating o2.compareTo(o1) has the same sign as
     * o1.compareTo(o2), so "0" comes before "3". Because this is string order, "10" would sort
     * before "2".
     */
    private void sortServices(List<ServiceItem> serviceItems){
        if (serviceItems != null && serviceItems.size()>0){
            Collections.sort(serviceItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareServices((ServiceItem) o1, (ServiceItem) o2);
                }
                public int compareServices(ServiceItem o1,ServiceItem o2){
                    int num = o2.s_type.compareTo(o1.s_type);
                    return num * -1;
                }
            });
        }
    }

    /**
     * An empty list gets the 带粉车队 layout filled with the fallback values.
     */
    @Override
    public void onServiceListEmpty() {
        showCarLayout();
        fillCarDefaults();
    }

    /**
     * The fallback form is shown before the toast, so the page stays usable with default 带粉车队
     * values.
     */
    @Override
    public void onServiceListError(String code, String msg) {
        showCarLayout();
        fillCarDefaults();
        if (!NetworkUtil.isNetworkAvailable(context)){
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }else{
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    /**
     * Makes the form's scroll view visible once the service-list request has finished.
     */
    @Override
    public void onServiceListFinish() {
        inviteScrollView.setVisibility(View.VISIBLE);
        if (pageLoadingDialog!=null && pageLoadingDialog.isShowing()){
            pageLoadingDialog.dismiss();
        }
    }

    /**
     * Opens ConfirmPayActivity with a readable order name, the total after the coupon and the
     * total before it. Any exception, such as an id that is not an integer, is printed and the
     * page is not opened.
     */
    @Override
    public void onInviteSuccess(IdResponse response) {
        try {
            if (response==null || response._data==null || response.equals("")){
                return;
            }else {
                //跳转确认付款界面
                Intent intent = new Intent(context, ConfirmPayActivity.class);
                intent.putExtra("is_from_page", 4);
                String payName = "";
                Double originPrice = 0.00;
                // The order name is rebuilt from the row texts. For 上分必赢 it is the segment and
                // star count in brackets, followed by date, clock and "开始".
                switch (gameOneContentText.getText().toString().trim()) {//车队类型
                    case "带粉车队":
                        payName = getString(R.string.anchor_service_manager_car)
                                +" " + inviteDate+inviteClock+"开始【"+gameCount+gameUnit+"游戏】";
                        originPrice = carTotalPrice;
                        break;
                    case "上分必赢":
                        payName = getString(R.string.anchor_service_manager_sf)+"【"
                                + gameThreeContentText.getText().toString().trim()+",上分"
                                + gameFourContentText.getText().toString().trim()+"星】 "
                                + inviteDate + inviteClock + "开始";
                        originPrice = rankTotalPrice;
                        break;
                    case "SOLO教学":
                        payName = getString(R.string.anchor_service_manager_solo) + "【"
                                + gameTwoContentText.getText().toString().trim() + "】 " +inviteDate+inviteClock
                                +"开始【"+gameCount+gameUnit+"游戏】";
                        originPrice = soloTotalPrice;
                        break;
                    case "王者之路":
                        payName = getString(R.string.anchor_service_manager_wz)
                                +"【"+gameTwoContentText.getText().toString().trim()+"】 "
                                +gameThreeContentText.getText().toString().trim();
                        originPrice = wzTotalPrice;
                        break;
                }

                // The pre-coupon amount adds the coupon back. A 120.0 total with a coupon of "10"
                // was stored as 110.0, so payPrice becomes 120.0, and COUPON_ID_KEY carries the
                // coupon id.
                Double payPrice = originPrice;
                try {
                    if (!getString(R.string.select_coupon).equals(couponText.getText().toString().trim())
                            && selectedCoupon!=null && !selectedCoupon.equals("")){
                        payPrice = payPrice + Double.parseDouble(selectedCoupon.c_amount);
                        intent.putExtra(AppConstants.COUPON_ID_KEY,selectedCoupon.c_id);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                Logger.printInfo("总共支付金额：" + originPrice + ";没有使用优惠券的其他总金额：" + payPrice);
                intent.putExtra(AppConstants.PAY_NAME_KEY,payName);
                // Both amounts are clamped at 0 here. A 40 total with a coupon of 50 was stored as
                // −10.0, so originPrice is sent as 0.0 and payPrice as 40.0.
                intent.putExtra(AppConstants.PAY_NO_USE_COUPON_AMOUNT_KEY,(payPrice<=0?0.00:payPrice));
                intent.putExtra(AppConstants.PAY_PRICE_KEY, (originPrice<=0?0.00:originPrice));
                // The appointment id comes back as text and must parse as an int.
                intent.putExtra(AppConstants.PAY_APPOINT_ID_KEY, Integer.parseInt(response._data.id));
                intent.putExtra(AppConstants.PAY_ANCHOR_ID_KEY,anchorId+"");
                intent.putExtra(AppConstants.PAY_INVITE_ANCHOR_NAME_KEY,anchorName);
                startActivityWithAnim(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "401" shows the kick-out dialog and then still reaches a toast: the server message when a
     * network is available, otherwise no_network_desc.
     */
    @Override
    public void onInviteError(String code, String msg) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showShortToast(msg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }
}
