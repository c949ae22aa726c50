/*
 * Shows a payment confirmation screen for an order whose name, amount, trade number, type, ids and
 * coupon data are read from intent extras, and offers balance, WeChat or Alipay rows depending on
 * the is_from_page value. On pages 1 and 4 it first reloads user info, so the stored balance
 * decides which row is preselected and whether the balance row can be tapped. Balance payment goes
 * to BalanceOrderPresenter on page 1 or to InvitePayPresenter on page 4. Third-party payment asks
 * ChargePresenter for a charge object, hands it to Ping++, and reads the outcome in
 * onActivityResult. After a successful payment on page 1 or 4, continueAfterPay queries new
 * coupons and then either shows a coupon dialog or opens the order list and broadcasts a refresh.
 */
package com.galsario.galsario.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.PayWayAdapter;
import com.galsario.galsario.model.ObjectResponse;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.CouponTemplateListResponse;
import com.galsario.galsario.model.CouponTemplate;
import com.galsario.galsario.model.UserInfoResponse;
import com.galsario.galsario.model.PayWay;
import com.galsario.galsario.presenter.NewCouponPresenter;
import com.galsario.galsario.presenter.UserInfoPresenter;
import com.galsario.galsario.presenter.InvitePayPresenter;
import com.galsario.galsario.presenter.ChargePresenter;
import com.galsario.galsario.presenter.BalanceOrderPresenter;
import com.galsario.galsario.view2.UserInfoView;
import com.galsario.galsario.view2.InvitePayView;
import com.galsario.galsario.view2.ChargeView;
import com.galsario.galsario.view2.BalanceOrderView;
import com.galsario.galsario.view2.NewCouponCallback;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.view.ExpandListView;
import com.galsario.galsario.view.dialog.CouponDialog;
import com.galsario.galsario.view.dialog.PayStatusDialog;
import com.galsario.galsario.model2.PlayPositionBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for five presenters, each created lazily with this activity and reporting back
 * through the matching start, success, error and finish callbacks below.
 */
public class ConfirmPayActivity extends BaseActivity implements UserInfoView ,InvitePayView, ChargeView, BalanceOrderView, NewCouponCallback{

    private ExpandListView             payWayList;
    private PayWayAdapter              payWayAdapter;
    /**
     * Shared with payWayAdapter as the same list object. fillPayWays refills it in place, and
     * checkDefaultWay and selectWay only flip isWayChecked, so notifyDataSetChanged is enough to
     * redraw.
     */
    private List<PayWay>               payWays ;
    private TextView                   payNameText;
    private TextView                   payPriceText;
    private TextView                   submitPayText;
    private TextView                   statusText;

    private UserInfoPresenter          payInfoLoader;
    private BalanceOrderPresenter      balancePayHelper;                 //用余额支付的处理类

    private ChargePresenter            chargeHelper;                     //订单创建，获取charge的对象
    private InvitePayPresenter       transferPayHelper;                //用余额支付

    private String productName = "";                                     //订单名称
    private Double amount = 0.0;                                         //订单金额
    private String tradeNo;                                              //订单号
    private int    productType = 0;                                      //订单类型
    private int    productId = 0;                                        //商品id
    private String orderSubject = "";                                    //订单主题
    private String orderDesc = "";                                       //订单描述

    /**
     * Drives almost every branch: 1 and 4 offer balance plus WeChat and Alipay, 2 and 3 offer only
     * WeChat and Alipay, and any other value (including the default 0) leaves the list empty. It
     * also picks pay_type and the screen opened after paying.
     */
    private int fromPage = 0;                                            //来自哪个页面的请求
    Dialog payDialog;

    private Dialog payingDialog ;
    private Dialog jumpDialog ;
    private Dialog requestDialog ;

    private String remark;                                               //余额支付邀请主播时传输

    private LinearLayout               loadingLayout;
    private ImageView                  loadingImage;
    private AnimationDrawable          loadingAnimation;

    private NewCouponPresenter giftPayHelper;
    private CouponDialog        couponDialog;
    /**
     * Normalised to "0" before a charge request when empty. The balance requests substitute "0"
     * inline without writing it back.
     */
    private String discountId;//可以使用的优惠券id
    private Double couponAmount = 0.0;//优惠券减去的金额
    private ScrollView payWayScroll;

    /**
     * Set by onNewCouponsLoadStart and cleared by onNewCouponsLoadComplete, so a coupon query in
     * flight is not sent twice.
     */
    private boolean jumping = false;//是否已经跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        initViews();
        loadPayData();
        // On pages 1 and 4 this first pass uses the cached balance. onUserInfoLoaded runs it again once
        // fresh user info has been saved.
        fillPayWays();
        bindListeners();
    }

    private void initViews(){
        setupToolbar(getString(R.string.confirm_pay), this, 0, "",  View.GONE);
        payWays = new ArrayList<>();

        // A missing extra gives 0, which matches no case in fillPayWays and skips the user info
        // refresh in loadPayData.
        fromPage = getIntent().getIntExtra("is_from_page",0);
        productName = getIntent().getStringExtra(AppConstants.PAY_NAME_KEY);
        amount = getIntent().getDoubleExtra(AppConstants.PAY_PRICE_KEY, 0);
        tradeNo = getIntent().getStringExtra(AppConstants.PAY_ANCHOR_ID_KEY);
        productType = getIntent().getIntExtra(AppConstants.PAY_APPOINT_ID_KEY, 0);
        productId = getIntent().getIntExtra(AppConstants.PAY_GIFT_TYPE_KEY, 0);
        orderSubject = getIntent().getStringExtra(AppConstants.PAY_APPOINT_TT_ID_KEY);
        orderDesc = getIntent().getStringExtra(AppConstants.PAY_APPOINT_NAME_KEY);
        remark = getIntent().getStringExtra(AppConstants.PAY_INVITE_ANCHOR_NAME_KEY);
        discountId = getIntent().getStringExtra(AppConstants.COUPON_ID_KEY);
        couponAmount = getIntent().getDoubleExtra(AppConstants.PAY_NO_USE_COUPON_AMOUNT_KEY, 0);

        loadingLayout = (LinearLayout) findViewCompat(R.id.ll_loading);
        loadingImage    = (ImageView) findViewCompat(R.id.loading);

        loadingImage.setImageResource(R.drawable.loading_dialog_with_nodesc_anim);
        // The cast needs the resource set on the line above to be an animation drawable. The
        // reference is kept so startLoadingAnim and stopLoadingAnim can run it.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        statusText = (TextView) findViewCompat(R.id.tv_status);

        payWayScroll = (ScrollView) findViewCompat(R.id.sv_pay_way);
        payNameText  = (TextView)   findViewCompat(R.id.tv_pay_name);
        payPriceText = (TextView)   findViewCompat(R.id.tv_pay_price);
        payWayList   = (ExpandListView) findViewCompat(R.id.lv_pay_way);
        // The adapter receives the very list that fillPayWays later fills, so it must be built
        // before onCreate calls fillPayWays.
        payWayAdapter = new PayWayAdapter(this, amount, payWays);
        payWayList.setAdapter(payWayAdapter);
        submitPayText= (TextView)   findViewCompat(R.id.tv_submit_pay);
        Pingpp.enableDebugLog(true); //开启ping++日志
    }

    private void loadPayData() {

        // The page stays hidden behind the loading layout until onUserInfoLoaded or onUserInfoError runs.
        // This way the balance used for the default way and the tap guards is refreshed first.
        if (fromPage == 1 || fromPage == 4) {     //可用余额支付时先刷新用户信息
            // Created once and reused. onDestroy detaches it.
            if (payInfoLoader == null) {
                payInfoLoader = new UserInfoPresenter(this);
            }
            payInfoLoader.loadUserInfo(UserManager.getUserId());
        } else {
            // Pages without a balance row never wait for user info, so the content is shown
            // immediately.
            payWayScroll.setVisibility(View.VISIBLE);                 //直接显示页面内容 非余额支付
            loadingLayout.setVisibility(View.GONE);
            stopLoadingAnim();
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * 填充支付方式数据
     * 支付方式1为余额 2为微信 3为支付宝
     */
    private void fillPayWays() {
        // Clearing first lets onUserInfoLoaded call this again without duplicating rows.
        payWays.clear();
        // Row order matters: checkDefaultWay and the item click guards test positions 0, 1 and 2,
        // not wayId. On pages 1 and 4 that means balance, WeChat, Alipay; on pages 2 and 3
        // position 0 is WeChat and 1 is Alipay.
        switch (fromPage) {
            case 1://余额、微信、支付宝
                payWays.add(new PayWay(1, false));
                payWays.add(new PayWay(2, false));
                payWays.add(new PayWay(3, false));
                break;
            case 2://微信、支付宝
                payWays.add(new PayWay(2, false));
                payWays.add(new PayWay(3, false));
                break;
            case 3://微信、支付宝
                payWays.add(new PayWay(2, false));
                payWays.add(new PayWay(3, false));
                break;
            case 4://邀请主播支付 （余额、微信、支付宝）
                payWays.add(new PayWay(1, false));
                payWays.add(new PayWay(2, false));
                payWays.add(new PayWay(3, false));
                break;
        }
        // The default is chosen before notifyDataSetChanged, so the adapter draws the checked row
        // on its first pass.
        checkDefaultWay();
        payWayAdapter.notifyDataSetChanged();

        payNameText.setText(productName);
        payPriceText.setText(getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(amount + ""));
    }

    //默认选中什么支付方式
    private void checkDefaultWay() {
        //余额不足时默认选中微信支付
        if ((fromPage == 1 || fromPage == 4) && !TextUtils.isEmpty(UserManager.getUserInfo().u_balance)
                && (Double.parseDouble(UserManager.getUserInfo().u_balance) < amount)) {
            // Balance below the amount checks index 1 (WeChat). Example: u_balance "30.00" with
            // amount 50.0 gives 30 < 50, so WeChat is checked and balance is not. u_balance must
            // be empty or numeric text, since parseDouble throws on anything else.
            if (payWays.size() > 0) {
                for (int i = 0; i < payWays.size(); i++) {
                    if (i == 1) {
                        payWays.get(i).isWayChecked = true;
                    } else {
                        payWays.get(i).isWayChecked = false;
                    }
                }
            }
        } else {
            // Otherwise index 0 is checked: the balance row on pages 1 and 4 (also when u_balance
            // is empty), WeChat on pages 2 and 3. An empty list gets no checked row.
            if (payWays.size() > 0) {
                for (int i = 0; i < payWays.size(); i++) {
                    if (i == 0) {
                        payWays.get(i).isWayChecked = true;
                    } else {
                        payWays.get(i).isWayChecked = false;
                    }
                }
            }
        }
    }

    private void bindListeners(){
        submitPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*****************从当前选中的支付方式列表获得支付方式，余额支付、微信支付...*****************/
                int selectedWay = 0;

                // Takes the wayId of the first checked row. If none is checked, selectedWay stays
                // 0 and falls into the third-party branch below.
                for (int i = 0; i < payWays.size(); i++) {
                    if (payWays.get(i).isWayChecked) {
                        selectedWay = payWays.get(i).wayId;
                        break;
                    }
                }
                Logger.printInfo("选中的支付方式是：" + selectedWay + "支付金额：" + amount);
                // Way 1 exists only on pages 1 and 4, which split into appointment balance payment
                // and invite balance payment.
                if (selectedWay == 1)       {
                    /**余额支付预约金**/
                    if (fromPage == 1) {
                        payByBalance();
                    } else if (fromPage == 4) {
                        /**余额支付邀请主播*/
                        payByTransfer();
                    }
                } else {
                    // The WeChat default also covers selectedWay 0, so an unchecked list is
                    // charged through WeChat.
                    String payChannel = AppConstants.WX_KEY; //支付渠道，微信支付或支付宝支付设置如下
                    if (selectedWay == 2) {
                        payChannel = AppConstants.WX_KEY;
                    } else if (selectedWay == 3) {
                        payChannel = AppConstants.ALIPAY_KEY;
                    }
                    if (chargeHelper == null) {
                        chargeHelper = new ChargePresenter(ConfirmPayActivity.this);
                    }
                    //1.防止tradeno为空进行转换
                    if(TextUtils.isEmpty(tradeNo)){
                        tradeNo = "";
                    }
                    //2.防止订单标题为空进行转换
                    if(TextUtils.isEmpty(orderSubject)){
                        orderSubject = "";
                    }
                    //3.防止描述为空进行转换
                    if(TextUtils.isEmpty(orderDesc)){
                        orderDesc = "";
                    }
                    //4.防止discountId为空进行转换
                    if(TextUtils.isEmpty(discountId)){
                        discountId="0";
                    }
                    String couponAmount2 = couponAmount+"";
                    if(TextUtils.isEmpty(couponAmount2)){
                        couponAmount = 0.00;
                    }
                    // Maps the page to the server's pay type: page 1 gives 1, page 2 gives 2, page
                    // 3 gives 0, page 4 gives 3, and any other page keeps 0.
                    int pay_type = 0;
                    if(fromPage == 1){
                        pay_type = 1;
                    }else if(fromPage == 2){
                        pay_type = 2;
                    }else if(fromPage == 3){
                        pay_type = 0;
                    }else if(fromPage == 4){
                        pay_type = 3;//邀请主播
                    }
                    // Amounts go out as text. A Double such as 12.5 is first concatenated to
                    // "12.5" and then passed to formatTwoDecimals. The charge object comes back in
                    // onChargeSuccess.
                    chargeHelper.charge(RequestParams.signedPaymentParams(UserManager.getUserId(),
                            payChannel, AndroidUtils.formatTwoDecimals(amount + ""), tradeNo,
                            productType, productId, orderSubject, orderDesc,
                            pay_type, discountId, AndroidUtils.formatTwoDecimals(couponAmount+"")));
                }
            }
        });

        /**
         * 余额不足时点击余额支付不起效果，金额不大于0时点击三方支付不起效果
         */
        payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are compared instead of wayId, relying on the row order from
                // fillPayWays. Example: balance "30.00", amount 50.0, tapping position 0 returns
                // early and the checked row stays as it was. On page 1 or 4 with amount 0, taps on
                // WeChat or Alipay are ignored while balance stays selectable.
                if ((fromPage == 1 || fromPage == 4) && (position == 0) &&  //余额支付预约金和邀请主播
                        !TextUtils.isEmpty(UserManager.getUserInfo().u_balance) &&
                        ((Double.parseDouble(UserManager.getUserInfo().u_balance) < amount))) {
                    return;
                }
                if ((fromPage == 1 || fromPage == 4) && (position == 1 || position == 2) &&
                        (amount <= 0)) {
                    return;
                }
                // Pages 2 and 3 always reach this call, since both guards require page 1 or 4.
                selectWay(position);
            }
        });
    }

    /**
     * 异步请求余额支付预约金——fromPage = 1
     */
    private void payByBalance(){
        // The result arrives through onBalancePayStart, onBalancePaySuccess or onBalancePayFailed,
        // and onBalancePayFinished.
        if(balancePayHelper == null){
            balancePayHelper = new BalanceOrderPresenter(this);
        }
        balancePayHelper.createBalanceOrder(RequestParams.signedTransferParams(UserManager.getUserId(),
                AndroidUtils.formatTwoDecimals(amount + ""), tradeNo,productType, orderSubject, orderDesc,
                (TextUtils.isEmpty( discountId)?"0":discountId),
                (TextUtils.isEmpty(""+couponAmount)?"0.00":AndroidUtils.formatTwoDecimals(couponAmount+""))));
    }

    /**
     * 异步请求余额支付邀请主播
     */
    private void payByTransfer(){
        // Any exception thrown while building the parameters or sending the request is only
        // printed. No dialog or toast appears for it.
        try{
            if(transferPayHelper == null){
                transferPayHelper = new InvitePayPresenter(this);
            }

            // Sends the current user's stored u_name and the remark extra. Empty trade number and
            // remark become "", and an empty coupon id becomes "0". Results come back through the
            // onInvitePay callbacks.
            transferPayHelper.payInvite(RequestParams.orderPayParams(UserManager.getUserId(),
                    AndroidUtils.formatTwoDecimals(amount+""), (TextUtils.isEmpty(tradeNo)?"":tradeNo), UserManager.getUserInfo().u_name,
                    (TextUtils.isEmpty(remark)?"":remark), productType,(TextUtils.isEmpty( discountId)?"0":discountId),
                    (TextUtils.isEmpty(""+couponAmount)?"0.00":AndroidUtils.formatTwoDecimals(couponAmount+""))));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The tapped row becomes the only checked one, which is the row the submit loop later reads.
     */
    private void selectWay(int position){
        if(payWays.size() > 0){
            for(int i = 0; i < payWays.size(); i++){
                if(i == position){
                    payWays.get(i).isWayChecked = true;
                }else{
                    payWays.get(i).isWayChecked = false;
                }
            }
        }
        payWayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserInfoStart() {
        // Hides the pay rows and shows the running animation until onUserInfoLoaded or
        // onUserInfoError swaps the views back.
        payWayScroll.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnim();
    }

    @Override
    public void onInvitePayStart() {
        // Each show method has its own dialog. payDialog is dismissed by onInvitePayFinish,
        // payingDialog by onBalancePayFinished, and requestDialog by onChargeFinish.
        if (payDialog == null) {
            payDialog = LoadingDialogs.createLoadingDialogWithText(this,"请求支付中...");
        }
        payDialog.show();
    }

    @Override
    public void onBalancePayFinished() {
        if (payingDialog != null && payingDialog.isShowing()) {
            payingDialog.dismiss();
        }
    }

    @Override
    public void onChargeFinish() {
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }

    @Override
    public void onInvitePayFinish() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    public void onBalancePayStart() {
        // Built once and reused. It is shown only if not already visible, so repeated starts do
        // not stack dialogs.
        if (payingDialog == null) {
            payingDialog = LoadingDialogs.createLoadingDialogWithText(this, "请求支付中...");
        }
        if (payingDialog != null && !payingDialog.isShowing()) {
            payingDialog.show();
        }
    }

    @Override
    public void onChargeStart() {
        if (requestDialog == null) {
            requestDialog = LoadingDialogs.createLoadingDialogWithText(this, "请求支付中...");
        }
        requestDialog.show();
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse data) {
        // Null or empty data goes down the error path with code "0". That code is not "401", so it
        // ends in the retry or no-network message.
        if (data._data == null || data._data.equals("")) {
            onUserInfoError("0", "") ;
            return;
        }
        // Saved before fillPayWays runs, so checkDefaultWay reads the fresh balance through
        // UserManager.getUserInfo().
        UserManager.saveUserInfo(data._data);

        payWayScroll.setVisibility(View.VISIBLE);

        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnim();
        statusText.setVisibility(View.GONE);

        fillPayWays();
    }

    @Override
    public void onUserInfoError(String errCode, String errMessage) {
        // The pay rows stay hidden on error, so no payment can be submitted from this screen.
        payWayScroll.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnim();
        statusText.setVisibility(View.VISIBLE);

        // Code 401 shows the kick-out dialog. Every other code shows the same image with either a
        // retry or a no-network text, chosen by the current connectivity.
        if ("401".equals(errCode)) {
            LoadingDialogs.showKickOutDialog(ConfirmPayActivity.this);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                Drawable topDrawable = getResources().getDrawable(R.mipmap.pic_big_default_02);
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                statusText.setText(getString(R.string.retry_again));
            } else {
                Drawable topDrawable = getResources().getDrawable(R.mipmap.pic_big_default_02);
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                statusText.setText(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onUserInfoFinish() {

    }

    /**
     * 余额支付预约金成功
     * @param data
     */
    @Override
    public void onBalancePaySuccess(StringListResponse data) {
        // Not cancelable, so the user must press confirm. Confirm continues to the coupon check
        // only on page 1, which is the page that calls payByBalance.
        PayStatusDialog dialog = new PayStatusDialog(this, 1,0);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnPayStatusListener(new PayStatusDialog.OnPayStatusListener() {
            @Override
            public void onConfirm() {
                if(fromPage == 1){
                    continueAfterPay();
                }
            }
        });
    }

    /**
     *  预约金 余额支付是失败
     * @param errCode
     * @param errMessage
     */
    @Override
    public void onBalancePayFailed(String errCode, String errMessage) {
        // 401 shows the kick-out dialog. Other codes show the failure status dialog, built with
        // the same arguments as the Ping++ fail case.
        if(errCode.equals("401")){
            LoadingDialogs.showKickOutDialog(ConfirmPayActivity.this);
        }else{
            PayStatusDialog dialog = new PayStatusDialog(this, 0,0);
            dialog.show();
        }
    }

    /**
     * 邀请主播 余额支付是失败
     * @param errCode
     * @param errMessage
     */
    @Override
    public void onInvitePayError(String errCode, String errMessage) {
        // Same handling as a failed appointment balance payment: kick-out on 401, otherwise the
        // failure status dialog.
        if(errCode.equals("401")){
            LoadingDialogs.showKickOutDialog(ConfirmPayActivity.this);
        }else{
            PayStatusDialog dialog = new PayStatusDialog(this, 0,0);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the user info, balance and coupon presenters that were created. It also
        // dismisses payingDialog, couponDialog and jumpDialog if they are still showing.
        if (payInfoLoader != null) {
            payInfoLoader.detachView();
        }
        if(balancePayHelper != null){
            balancePayHelper.detachView();
        }
        stopLoadingAnim();
        //防止资源泄漏
        if (payingDialog != null && payingDialog.isShowing()) {
            payingDialog.dismiss();
        }
        //防止资源泄漏
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
        if (giftPayHelper != null) {
            giftPayHelper.detachView();
        }
        //防止资源泄漏
        if (jumpDialog != null && jumpDialog.isShowing()) {
            jumpDialog.dismiss();
        }
    }

    private void startLoadingAnim() {
        // Starts only when not already running, so repeated start callbacks do not restart the
        // frames.
        if (!loadingAnimation.isRunning()) {
            Logger.printInfo("支付页开启动画");
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnim() {
        // After stopping, the reference is dropped, so further calls to this method do nothing.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            Logger.printInfo("支付页停止动画");
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    @Override
    public void onChargeSuccess(ObjectResponse data) {
        // The charge object is reserialised to JSON with Gson and passed to Pingpp.createPayment.
        // The outcome returns in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
        if(data._data != null){
            //开始调用ping++接口去支付
            Gson gson = new Gson();
            String chargeJson = gson.toJson(data._data);
            Logger.printInfo("charge为:" + chargeJson);
            Pingpp.createPayment(ConfirmPayActivity.this, chargeJson);
        }else{
            ToastUtils.showShortToast("连接服务器失败，请重试");
        }
    }

    @Override
    public void onChargeError(String errCode, String errMessage) {
        // 401 shows the kick-out dialog. Otherwise, with a network, the toast shows the error code
        // followed by the message; without one it shows the no-network text.
        if(errCode.equals("401")){
            LoadingDialogs.showKickOutDialog(ConfirmPayActivity.this);
        }else{
            if(NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.showShortToast(errCode + errMessage);
            }else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    /**
     * 回调ping++
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the Ping++ request with RESULT_OK is read. The pay_result, error_msg and extra_msg
        // extras are forwarded to onPingppResult, and every other result is ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                onPingppResult(result, errorMsg, extraMsg);
            }
        }

    }

    private void onPingppResult(String result, String errorMsg, String extraMsg){
        Logger.printInfo("result:" + result + "errmsg:" + errorMsg + "extraMsg:" + extraMsg);
        // "success" shows a non-cancelable status dialog: type 3 on page 4, type 1 otherwise.
        // "fail" and "unknown" show the failure dialog, "cancel" and "invalid" show toasts, and
        // any other string does nothing.
        if ("success".equals(result)) {
            PayStatusDialog dialog = null;
            if(fromPage == 4){
                dialog = new PayStatusDialog(this, 3,0);
            }else{
                dialog = new PayStatusDialog(this, 1,0);
            }
            if(dialog != null){
                dialog.setCancelable(false);
                dialog.show();
                dialog.setOnPayStatusListener(new PayStatusDialog.OnPayStatusListener() {
                    @Override
                    public void onConfirm() {
                        // Page 3 also finishes RechargeActivity from the activity stack before
                        // closing itself. Pages 1 and 4 go on to the coupon check, and page 2
                        // simply closes.
                        if(fromPage == 3){
                            ActivityStack.getInstance().finishByClass(RechargeActivity.class);
                            ConfirmPayActivity.this.finishWithAnim(ConfirmPayActivity.this);
                        } else if (fromPage == 1){
                            continueAfterPay();
                        } else if(fromPage == 4){
                            Logger.printInfo("三方支付邀请主播成功...");
                            continueAfterPay();
                        } else if(fromPage == 2){
                            ConfirmPayActivity.this.finishWithAnim(ConfirmPayActivity.this);
                        }
                    }
                });
            }
        } else if ("fail".equals(result)) {
            PayStatusDialog dialog = new PayStatusDialog(this, 0,0);
            dialog.show();
        } else if ("cancel".equals(result)) {
            ToastUtils.showShortToast(getString(R.string.ping_pay_cancel));
        } else if ("invalid".equals(result)) {
            ToastUtils.showShortToast(getString(R.string.ping_pay_uninstall));
        } else if("unknown".equals(result)){
            PayStatusDialog dialog = new PayStatusDialog(this, 0, 0);
            dialog.show();
        }
    }

    /**
     * 余额支付邀请主播成功
     */
    @Override
    public void onInvitePaySuccess(StringListResponse data) {
        // Uses status type 3, the same one Ping++ success uses on page 4. Confirm continues only
        // when the page is 4.
        PayStatusDialog dialog = new PayStatusDialog(this, 3,0);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnPayStatusListener(new PayStatusDialog.OnPayStatusListener() {
            @Override
            public void onConfirm() {
                if(fromPage == 4){
                    Logger.printInfo("邀请成功...");
                    continueAfterPay();
                }
            }
        });
    }

    /**
     * 请求是否有优惠券
     */
    private void continueAfterPay(){
        // Logged-in users get the coupon query, whose callbacks decide between the coupon dialog
        // and the order list. Others jump straight to the order list.
        if(UserManager.isLoggedIn()){
            if (giftPayHelper == null) {
                giftPayHelper = new NewCouponPresenter(ConfirmPayActivity.this);
            }

            // onNewCouponsLoadStart sets jumping and onNewCouponsLoadComplete clears it. A repeat
            // confirm while the jump dialog is up therefore sends no second query.
            if (!jumping) {
                giftPayHelper.loadNewCoupons(UserManager.getUserId());//查询是否有优惠券
            }
        }else {
            openOrderList();
        }

    }

    /**
     * 支付完立刻跳转到订单列表
     */
    private void openOrderList() {
        // Page 1 opens the order list with is_from_page 1 and the personal refresh broadcast. Page
        // 4 uses 2 and the invite refresh broadcast. Other pages open nothing.
        if (fromPage == 1) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("is_from_page", 1);
            startActivityWithAnim(this, intent);
            sendOrderRefreshBroadcast();
        } else if (fromPage == 4) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("is_from_page", 2);
            startActivityWithAnim(this, intent);
            sendInviteRefreshBroadcast();
        }
        // Runs on every page, so this screen always closes once the post-payment flow ends here.
        finish();
    }

    //发送“归来后刷新订单页面”广播
    private void sendInviteRefreshBroadcast() {
        // An implicit broadcast carrying only the action, so any receiver registered for that
        // action is told to reload its list.
        Intent intent = new Intent();
        intent.setAction(AppConstants.ORDER_LIST_INVITE_REFRESH_KEY);
        sendBroadcast(intent);
    }

    //发送“归来后刷新订单页面”广播
    private void sendOrderRefreshBroadcast() {
        // Same pattern as the invite broadcast, using the personal order list action.
        Intent intent = new Intent();
        intent.setAction(AppConstants.ORDER_LIST_ME_REFRESH_KEY);
        sendBroadcast(intent);
    }

    @Override
    public void onNewCouponsLoadStart() {
        // Set before the dialog appears, so continueAfterPay already skips a second query while
        // this one is pending.
        jumping = true;
        if (jumpDialog == null) {
            jumpDialog = LoadingDialogs.createLoadingDialogWithText(this, "跳转中...");
        }
        if (jumpDialog != null && !jumpDialog.isShowing()) {
            jumpDialog.show();
        }
    }

    @Override
    public void onNewCouponsLoaded(CouponTemplateListResponse data) {
        // A non-empty list opens the coupon dialog. A null or empty list goes straight to the
        // order list.
        if(data._data != null && data._data.size() > 0){
            showCouponDialog(data._data);
        }
        else{
            openOrderList();
        }
    }

    @Override
    public void onNewCouponsLoadFailed(String errCode, String errMessage){
        // A failed coupon query does not block the user; it falls through to the order list.
        openOrderList();
    }

    @Override
    public void onNewCouponsLoadComplete() {
        // Cleared on completion, whether the query succeeded or failed, so a later confirm may
        // query again.
        jumping = false;
        if (jumpDialog != null && jumpDialog.isShowing()) {
            jumpDialog.dismiss();
        }
    }

    private void showCouponDialog(List<CouponTemplate> coupons) {
        // A new dialog replaces the field on each call, so onDestroy dismisses only the latest
        // one. Being non-cancelable, it is left only through the listener callbacks below.
        couponDialog = new CouponDialog(this, coupons);
        couponDialog.setCancelable(false);
        if (couponDialog != null && !couponDialog.isShowing()) {
            couponDialog.show();
        }
        couponDialog.setOnCouponDialogListener(new CouponDialog.CouponDialogListener() {
            @Override
            public void onCloseButtonClick() {
                // openOrderList finishes the activity without dismissing this dialog; onDestroy
                // dismisses it afterwards.
                openOrderList();
            }

            @Override
            public void onCouponUsed() {
                // Using a coupon skips the order list. It posts PlayPositionBean(0) on the default
                // EventBus and finishes with a slide animation instead.
                if (couponDialog != null && couponDialog.isShowing()) {
                    couponDialog.dismiss();
                }
                EventBus.getDefault().post(new PlayPositionBean(0));
                finish();
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }

            @Override
            public void onCloseLayoutClick() {
                // Closing through the surrounding layout behaves exactly like the close button.
                openOrderList();
            }
        });
    }
}
