/*
 * Hosts a campaign web page whose URL arrives in the intent, and turns a share from that page into
 * a coupon flow. The toolbar share button asks the page to run callShare(). The page answers
 * through the GalsaRio bridge with a title, subtitle and image, and a platform dialog then shares
 * the page URL. A successful share starts a chain of three presenter requests: a first-coupon
 * check, coupon creation, and a new-coupon load. Each request starts only from the previous one's
 * success callback and is guarded by its own in-flight flag. If coupons come back, a dialog offers
 * them, and using one posts an event and closes the page.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.model.ClaimedCouponListResponse;
import com.galsario.galsario.model.CouponTemplate;
import com.galsario.galsario.model.CouponTemplateListResponse;
import com.galsario.galsario.model.NameInitialsResponse;
import com.galsario.galsario.model2.PlayPositionBean;
import com.galsario.galsario.presenter.CouponPresenter;
import com.galsario.galsario.presenter.FirstCouponPresenter;
import com.galsario.galsario.presenter.NewCouponPresenter;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ShareUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view2.CouponClaimView;
import com.galsario.galsario.view2.NewCouponCallback;
import com.galsario.galsario.view2.FirstCouponCallback;
import com.galsario.galsario.view.dialog.CouponDialog;
import com.galsario.galsario.view.dialog.ShareDialog;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 活动页面
 */

public class ActWebViewActivity extends BaseActivity implements
        FirstCouponCallback, CouponClaimView, NewCouponCallback, PermissionUtils.PermissionCallback{

    /**
     * Request code sent with the storage permission request for QQ sharing. onPermissionsDenied
     * compares against it so the denial toast appears only for this request.
     */
    private static final int QQ_SHARE_REQUEST_CODE = 488;

    //界面控件
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;

    //分享内容
    private String url = "";
    private String shareTitle = "";
    private String shareSubtitle = "";
    private String shareImageUrl = "";

    //数据
    private Dialog loadingDialog;
    private FirstCouponPresenter coinPresenter;
    private CouponPresenter settingsPresenter;
    private NewCouponPresenter taskPresenter;
    private CouponDialog popupDialog;

    /**
     * In-flight flags, one per presenter. Each is set by its start callback and cleared by its
     * complete callback, and the matching load method skips its request while the flag is true, so
     * repeated shares cannot stack duplicate requests.
     */
    private boolean coinRequested = false;
    private boolean settingsRequested = false;
    private boolean taskRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_webview);

        initViews();
        initListeners();
    }

    private void initViews() {
        Intent data = getIntent();
        // The URL must be read before initViews finishes because initWebView loads it at its end.
        url = data.getStringExtra(AppConstants.ACT_URL_KEY);

        //初始化控件
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        titleView = (TextView) findViewCompat(R.id.tv_title);
        shareButton = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        //设置分享按钮图片
        shareButton.setImageResource(R.mipmap.ic_share);

        initWebView();
    }

    private void initWebView() {
        WebSettings webViewSettings = webView.getSettings(); // 获取webview设置属性
        // JavaScript is needed for the page itself and for the share round trip, which runs
        // callShare() in the page and receives showShare calls back.
        webViewSettings.setJavaScriptEnabled(true);

        // 设置以下属性，功能是缩放页面
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setUseWideViewPort(true);

        // 设置支持缓存
        webViewSettings.setAppCacheEnabled(true);

        //设置页面自适应屏幕
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);

        //设置网络缓存模式
        webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //添加用于与JS通信的接口对象
        webView.addJavascriptInterface(new ShareJsBridge(), "GalsaRio");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The toolbar title is taken from the loaded page's title, so it changes on every
                // completed navigation.
                String title = view.getTitle();
                Logger.printInfo("WebViewActivity:" + title);
                titleView.setText(title);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A load error only hides the progress bar; the title is left as it was.
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }
        });

        //辅助WebView处理Javascript的对话框,网站图标,网站title,加载进度等
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and drives the bar that onPageStarted made
                // visible.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        //加载活动页面
        webView.loadUrl(url);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim(ActWebViewActivity.this);
            }
        });

        //分享按钮点击事件
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not open the share dialog directly. It runs the page's callShare()
                // function, and the dialog appears only when the page calls back
                // GalsaRio.showShare with the share text. If the page defines no callShare,
                // nothing happens.
                webView.loadUrl("javascript:callShare()");
            }
        });
    }

    /**
     * Maps the four dialog positions to platforms: 0 SINA, 1 WEIXIN, 2 QQ, 3 WEIXIN_CIRCLE. The
     * three non-SINA choices first ask UMShareAPI whether the client app is installed and only
     * show a toast if it is not. The dialog is dismissed after any selection, including positions
     * outside 0 to 3.
     */
    private void showShareDialog() {
        final ShareDialog shareDialog = new ShareDialog(ActWebViewActivity.this);
        if(shareDialog != null && !shareDialog.isShowing()) shareDialog.show();
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(int position) {
                if (position == 0) {  //微博
                    shareToPlatform(SHARE_MEDIA.SINA);
                } else if (position == 1) {  //微信
                    if (UMShareAPI.get(ActWebViewActivity.this)
                            .isInstall(ActWebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                } else if (position == 2) {  //qq
                    if (UMShareAPI.get(ActWebViewActivity.this)
                            .isInstall(ActWebViewActivity.this, SHARE_MEDIA.QQ)) {
                        shareToQq();
                    } else {
                        ToastUtils.showShortToast("请先安装QQ！");
                    }
                } else if (position == 3) { //朋友圈
                    if (UMShareAPI.get(ActWebViewActivity.this)
                            .isInstall(ActWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                }
                if(shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
            }
        });
    }

    @PermissionRequest(QQ_SHARE_REQUEST_CODE)
    private void shareToQq() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(PermissionUtils.hasPermissions(ActWebViewActivity.this, permissions)) {  //有权限
            shareToPlatform(SHARE_MEDIA.QQ);
        } else {  //请求权限
            PermissionUtils.requestPermissions(ActWebViewActivity.this,
                    "QQ分享需要以下权限:\n\n访问您设备的存储空间",
                    QQ_SHARE_REQUEST_CODE, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionUtils, passing this activity, which implements
        // the granted and denied callbacks below.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, ActWebViewActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.printInfo("授权失败");
        if(QQ_SHARE_REQUEST_CODE == requestCode) {
            ToastUtils.showShortToast("您拒绝了「QQ分享」所需要的相关权限!");
        }
    }

    /**
     * Shares a link to the current page URL with the title, subtitle and image stored from the
     * bridge. The listener shows the loading dialog on start and hides it on every outcome, but
     * only a successful result starts the coupon chain through loadCoinInfo. An exception thrown
     * while starting the share is printed, and the loading dialog is hidden.
     */
    public void shareToPlatform(final SHARE_MEDIA share_media) {
        Logger.printInfo("调起分享三方平台");
        try {
            // Recreated here because hideLoading sets the field to null after each dismissal.
            if (loadingDialog == null) loadingDialog = LoadingDialogs.createLoadingDialog((Context) this);
            ShareUtils.shareLink(ActWebViewActivity.this, share_media, url, shareTitle,
                    shareSubtitle, shareImageUrl, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Logger.printInfo("onStart");
                            showLoading();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Logger.printInfo("onResult");
                            hideLoading();
                            ToastUtils.showShortToast("分享成功");
                            loadCoinInfo();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Logger.printInfo("onError");
                            hideLoading();
                            ToastUtils.showShortToast("分享失败" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Logger.printInfo("onCancel");
                            hideLoading();
                            ToastUtils.showShortToast("取消分享");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            hideLoading();
        }
    }

    private void loadCoinInfo() {
        // The coupon chain runs only for a logged-in user; otherwise a successful share ends with
        // the toast.
        if(UserManager.isLoggedIn()) {
            if (coinPresenter == null) coinPresenter = new FirstCouponPresenter(this);

            //只有不在请求状态，才能进行数据请求
            if(!coinRequested) {
                coinPresenter.checkFirstCoupon(UserManager.getUserId());   //用户id
            }
        }
    }

    @Override
    public void onFirstCouponCheckStart() {
        coinRequested = true;
    }

    @Override
    public void onFirstCouponChecked(NameInitialsResponse nameInitialsResponse) {
        // The chain continues only when data came back and its u_Sfirst is not "1". For example,
        // "0" or a missing value moves on to loadSettings, while "1" ends the chain here.
        if(nameInitialsResponse._data != null && !nameInitialsResponse._data.equals("")) { //不为空返回
            if (!"1".equals(nameInitialsResponse._data.u_Sfirst)) {
                loadSettings();
            }
        }
    }

    @Override
    public void onFirstCouponCheckFailed(String code, String string) { }

    @Override
    public void onFirstCouponCheckComplete() {
        coinRequested = false;
    }

    private void loadSettings() {
        if (UserManager.isLoggedIn()) {
            if (settingsPresenter == null) settingsPresenter = new CouponPresenter(this);

            //只有不在请求状态，才能进行数据请求
            if (!settingsRequested) {
                // Requests coupon creation of type 1 for the current user. Its success callback,
                // not this method, moves on to loadTasks.
                int couponType = 1;   //优惠券类型
                settingsPresenter.createCoupon(
                        RequestParams.flagParams(UserManager.getUserId(), couponType));
            }
        }
    }

    @Override
    public void onCouponClaimStart() {
        settingsRequested = true;
    }

    @Override
    public void onCouponClaimSuccess(ClaimedCouponListResponse couponListResponse) {
        loadTasks();
    }

    @Override
    public void onCouponClaimError(String code, String msg) {}

    @Override
    public void onCouponClaimFinish() {
        settingsRequested = false;
    }

    private void loadTasks() {
        if (UserManager.isLoggedIn()) {
            if (taskPresenter == null) taskPresenter = new NewCouponPresenter(this);

            //只有不在请求状态，才能进行数据请求
            if (!taskRequested) {
                taskPresenter.loadNewCoupons(UserManager.getUserId());
            }
        }
    }

    @Override
    public void onNewCouponsLoadStart() {
        taskRequested = true;
    }

    @Override
    public void onNewCouponsLoaded(CouponTemplateListResponse templateListResponse) {
        // A missing or empty list shows nothing, so the dialog appears only when at least one
        // coupon template came back.
        if(templateListResponse._data != null && templateListResponse._data.size() > 0) {
            showPopups(templateListResponse._data);
        }
    }

    @Override
    public void onNewCouponsLoadFailed(String code, String msg) {}

    @Override
    public void onNewCouponsLoadComplete() {
        taskRequested = false;
    }

    private void showPopups(List<CouponTemplate> templates) {
        // The dialog is kept in a field so onDestroy can dismiss it if the activity closes while
        // it is showing.
        popupDialog = new CouponDialog(this, templates);
        if (popupDialog != null && !popupDialog.isShowing()) popupDialog.show();

        //popupDialog 监听事件
        popupDialog.setOnCouponDialogListener(new CouponDialog.CouponDialogListener() {

            @Override
            public void onCloseLayoutClick() {}

            @Override
            public void onCloseButtonClick() {}

            // Using a coupon dismisses the dialog, posts PlayPositionBean(0) on the default
            // EventBus for whatever subscribes to it, then closes this page with the slide
            // transition.
            @Override
            public void onCouponUsed() {

                if (popupDialog != null && popupDialog.isShowing()) popupDialog.dismiss();

                EventBus.getDefault().post(new PlayPositionBean(0));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Both helpers accept a null dialog and print any exception from showing or dismissing instead
     * of passing it on.
     */
    private void showLoading() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Page JavaScript calls this as GalsaRio.showShare(title, subtitle, imgUrl). WebView runs
     * bridge calls off the UI thread, so the fields are stored directly but the dialog is shown
     * through runOnUiThread.
     */
    class ShareJsBridge {

        @JavascriptInterface
        public void showShare(final String title, final String subtitle, final String imgUrl) {
            Logger.printInfo("自定义js回调方法:标题=" + title + ",副标题="
                    + subtitle + ",图片url=" + imgUrl);

            //保存分享内容
            shareTitle = title;
            shareSubtitle = subtitle;
            shareImageUrl = imgUrl;

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示分享的可视化UI界面
                        showShareDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the page, for example from the share target app, always clears a leftover
        // loading dialog.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        try {
            // Releases the UMShareAPI instance for this activity. After that, any open coupon
            // dialog is dismissed and detachView is called on each presenter that was created.
            UMShareAPI.get(ActWebViewActivity.this).release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(popupDialog != null && popupDialog.isShowing()) popupDialog.dismiss();
        if(taskPresenter != null) taskPresenter.detachView();
        if(coinPresenter != null) coinPresenter.detachView();
        if(settingsPresenter != null) settingsPresenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Share clients return through onActivityResult, and forwarding the result to
            // UMShareAPI lets it deliver the outcome to the UMShareListener set in
            // shareToPlatform.
            UMShareAPI.get(ActWebViewActivity.this).onActivityResult(requestCode,
                    resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
    //监听：Back键的按下事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. The default handling, which closes the
        // activity, runs only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
