/*
 * Decides where a launch goes. An incoming deep link is routed through the MLink API. Otherwise
 * the app opens the guide on the first start, or after a short delay the ad screen or the main
 * screen. Alongside this, an AdPresenter fetches ad data; on success the ad image is downloaded
 * and the AdInfo with its local file path is stored in preferences under DOWNLOAD_IMAGE_INFO_KEY,
 * which hasCachedAd reads on this and later launches. The delayed jump sits on a Handler that
 * onDestroy cancels.
 */
package com.galsario.galsario.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.magicwindow.MLinkAPI;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.MLinkIntentBuilder;
import cn.magicwindow.mlink.YYBCallback;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnFileDownloadListener;
import com.galsario.galsario.model.AdInfo;
import com.galsario.galsario.model.BannerResponse;
import com.galsario.galsario.presenter.AdPresenter;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.FileDownloadTask;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.view2.AdView;

import java.io.File;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements AdView {

    /**
     * Preference key for the started flag; goToNextPage saves true here on the first pass, so
     * later launches skip the guide.
     */
    private String FIRST_START_KEY = "first_start";//首次启动标记键
    private boolean firstStart;//是否已启动过
    private Handler handler;//延时跳转到下一页
    /**
     * Reassigned in goToNextPage: 1000 ms when a cached ad exists, 1500 ms when none does.
     */
    private long splashDelay = 1000;//延时时间
    private boolean adReady = false;
    private AdPresenter adPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //获取是否已启动过
        firstStart = PrefsHelper.loadBooleanOr(this, FIRST_START_KEY, false);
        // Ad loading is guarded on its own so that a presenter failure does not prevent deep link
        // handling from running below.
        try {
            //初始化广告presenter
            initAdPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //处理深度链接
        handleDeepLink();
    }

    /**
     * 处理深度链接，失败时直接进入下一页
     */
    private void handleDeepLink() {

        // Any exception while registering callbacks or routing falls back to goToNextPage, so a
        // link error still leads into the app.
        try {
            routeDeepLink();//深度链接
        } catch (Exception e) {
            e.printStackTrace();
            goToNextPage();//进入下一页
        }

    }

    /**
     * 根据是否首次启动进入引导页，或延时进入广告页/主页面
     */
    private void goToNextPage() {

        // The flag loads as false until the first pass saves true, so the guide opens only when no
        // true flag is stored, and it opens at once with no delay.
        if (!firstStart) {
            //第一次启动
            //记录已启动
            PrefsHelper.saveBoolean(this, FIRST_START_KEY, true);
            //打开引导页面
            startActivityWithAnim(this, new Intent(this, GuideActivity.class));
            finish();
        } else {

            // The delay is picked from the cache state now, but the check is repeated inside the
            // Runnable because the ad download may finish during the wait; e.g. no cache gives
            // 1500 ms, and a download that lands within those 1500 ms still sends the user to the
            // ad screen.
            if (hasCachedAd()) {//有广告页缓存
                splashDelay = 1000;
            } else {
                splashDelay = 1500;
            }
            Logger.printInfo("本地启动时间为：" + splashDelay);
            //延时跳转到下一页
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasCachedAd()) {//有广告页缓存
                        goToAd();
                    } else {
                        goToMain();
                    }
                }
            }, splashDelay);

        }

    }

    /**
     * 是否有缓存的广告页
     *
     * @return 有/无
     */
    private boolean hasCachedAd() {
        // Returns true only when an AdInfo loads and carries a non-empty localImgFilePath; a null
        // result or any exception while loading gives false.
        try {
            AdInfo adInfo = PrefsHelper.loadObject(AppConstants.DOWNLOAD_IMAGE_INFO_KEY, AdInfo.class);
            if (adInfo != null && !adInfo.equals("") && !TextUtils.isEmpty(adInfo.localImgFilePath)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到主页面
     */
    private void goToMain() {
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        startActivityWithAnim(this, new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * 跳转到广告页面
     */
    private void goToAd() {
        startActivityWithAnim(this, new Intent(SplashActivity.this, AdActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消延时跳转
        cancelPendingJump();
        if (adPresenter != null) {
            adPresenter.detachView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest link. A link with data is routed
        // directly; without data, only checkYYB is called, with no callback.
        setIntent(intent);
        //获取Intent的数据
        Uri data = intent.getData();
        if (null != data) {
            MLinkAPI mapiRouterApi = MLinkAPIFactory.createAPI(this);
            mapiRouterApi.router(data);
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB();
        }
    }

    /**
     * 深度链接路由
     */
    private void routeDeepLink() {
        // Callbacks are registered before router runs, since routing hands the link to one of them
        // to build the MainActivity intent.
        registerLinkCallbacks();
        if (null != getIntent().getData()) {
            Logger.printInfo("MainActivity：根据不同的URL路由到不同的app展示页1" + getIntent().getData());
            // With link data the splash finishes at once and skips goToNextPage, leaving
            // navigation to the registered callbacks.
            MLinkAPIFactory.createAPI(PlayApplication.getInstance()).router(PlayApplication.getInstance(), getIntent().getData());
            finish();
        } else {
            // Without link data, checkYYB decides the path: onFailed continues the normal start,
            // and onSuccess only finishes the splash.
            MLinkAPIFactory.createAPI(PlayApplication.getInstance()).checkYYB(PlayApplication.getInstance(), new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    Logger.printInfo("MainActivity：根据不同的URL路由到不同的app展示页3");
                    goToNextPage();//进入下一页
                }

                @Override
                public void onSuccess() {
                    Logger.printInfo("MainActivity：根据不同的URL路由到不同的app展示页4");
                    finish();
                }
            });

        }
    }

    private void registerLinkCallbacks() {
        MLinkAPI api = MLinkAPIFactory.createAPI(PlayApplication.getInstance());
        // The default callback and the "weplaymlink" key both build an intent for MainActivity
        // from the link parameters, so each routed link lands on the main screen.
        api.registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                Logger.printInfo("MainActivity：根据不同的URL路由到不同的app展示页5");
                MLinkIntentBuilder.buildIntent(paramMap, context, MainActivity.class);
            }
        });
        //通过映射规则注册指定跳转的Activity的回调
        api.register("weplaymlink", new MLinkCallback() {
            @Override
            public void execute(Map paramMap, Uri uri, Context context) {
                Logger.printInfo("MainActivity：根据不同的URL路由到不同的app展示页6");
                MLinkIntentBuilder.buildIntent(paramMap, context, MainActivity.class);
            }
        });

    }

    /**
     * 初始化广告presenter
     */
    private void initAdPresenter() {
        if (adPresenter == null) {
            adPresenter = new AdPresenter(this);
        }
        // adReady is set true by onAdStart and false by onAdFinish. An ad
        // is requested only while it is false.
        if (!adReady) {
            adPresenter.loadAd();
        }
    }

    @Override
    public void onAdStart() {
        adReady = true;
    }

    @Override
    public void onAdSuccess(BannerResponse adInfo) {
        // A response without _data stores an empty string under the cache key, so hasCachedAd
        // stops reporting the older ad.
        if (adInfo._data != null) {
            downloadAdImage(adInfo._data);//缓存广告
        } else {
            PrefsHelper.saveObject(AppConstants.DOWNLOAD_IMAGE_INFO_KEY, "");
        }
    }

    @Override
    public void onAdError(String errorKey, String errorMsg) {
        // Only error key "201" clears the cached ad; any other error leaves the previous ad in
        // place for the next launch.
        if ("201".equals(errorKey)) {
            PrefsHelper.saveObject(AppConstants.DOWNLOAD_IMAGE_INFO_KEY, "");
        }
    }

    @Override
    public void onAdFinish() {
        adReady = false;
    }

    /**
     * 下载广告图片
     *
     * @param adInfo 广告对象
     */
    private void downloadAdImage(final AdInfo adInfo) {

        //下载图片
        FileDownloadTask.startDownload(adInfo.b_url, new OnFileDownloadListener() {
            @Override
            public void onDownloaded(File file) {
                // The AdInfo is saved only after the image file exists, so hasCachedAd sees a path
                // only after a completed download.
                Logger.printInfo("存放路径为：" + file.getAbsolutePath());
                adInfo.localImgFilePath = file.getAbsolutePath();
                PrefsHelper.saveObject(AppConstants.DOWNLOAD_IMAGE_INFO_KEY, adInfo);//缓存广告
            }


            @Override
            public void onDownloadFailed() {
                Logger.printInfo("没有图片相关回调");
                // A failed download keeps the ad info but empties its image path, so hasCachedAd
                // reports no ad.
                adInfo.localImgFilePath = "";
                PrefsHelper.saveObject(AppConstants.DOWNLOAD_IMAGE_INFO_KEY, adInfo);//缓存广告
            }

        });


    }

    /**
     * 取消延时跳转
     */
    private void cancelPendingJump() {
        // removeCallbacksAndMessages(null) drops the pending jump, so a destroyed splash does not
        // open the next screen; nulling the field makes a second call do nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
