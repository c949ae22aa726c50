/*
 * Shows a locally cached splash ad, when one exists, before opening MainActivity. showLocalAd
 * reads the saved AdInfo and goes straight to main when nothing is stored, no local image path is
 * set, or the image fails to load. Once the image loads, a five-second countdown starts on the
 * skip label and a Handler schedules the jump. The skip label and the ad image both cancel that
 * Handler before opening main, so MainActivity is started only once, and tapping the ad also
 * passes the AdInfo.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnImageLoadListener;
import com.galsario.galsario.model.AdInfo;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

/**
 * 广告页
 */

public class AdActivity extends BaseActivity{

    //界面控件
    private ImageView adImageView;
    private TextView skipTextView;

    //数据
    private long adDurationMs = 5000L;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        adImageView = (ImageView) findViewCompat(R.id.iv_ad);
        skipTextView = (TextView) findViewCompat(R.id.tv_ad_time);

        showLocalAd();
    }

    private void scheduleGoToMain() {
        Logger.printInfo("广告时间为：" + adDurationMs);
        // The Handler is kept in a field so cancelPendingJump can remove the pending jump.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, adDurationMs);
    }

    private void goToMain() {

        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivityWithAnim(this, mainIntent);
        // finish takes the ad out of the back stack, so pressing back in main does not return
        // here.
        finish();
    }

    private void showLocalAd() {

        final AdInfo adInfo = PrefsHelper.loadObject(
                AppConstants.DOWNLOAD_IMAGE_INFO_KEY,
                AdInfo.class);

        if (adInfo == null || adInfo.equals("")) {
            Logger.printInfo("本地没有有广告2");
            goToMain();
        } else {
            if (!TextUtils.isEmpty(adInfo.localImgFilePath)) {
                Logger.printInfo("本地有广告" + adInfo.localImgFilePath);

                ImageLoader.loadSplashImageWithListener(this, adInfo.localImgFilePath,
                        adImageView, new OnImageLoadListener() {
                            @Override
                            public void onLoadFailed() {
                                Logger.printInfo("本地有广告异常");
                                //出现了异常错误，直接跳转首页
                                goToMain();
                            }

                            @Override
                            public void onLoaded() {
                                Logger.printInfo("本地有广告成功");
                                //完成图片设置，显示控件
                                showAdViews(adInfo);
                                //延时跳转首页
                                scheduleGoToMain();
                            }
                        });
            } else {
                Logger.printInfo("本地没有有广告1");
                goToMain();
            }
        }
    }

    private void showAdViews(final AdInfo adInfo) {
        skipTextView.post(new Runnable() {

            // The label shows 5 at once, then 4, 3, 2, 1 and 0 one second apart. At 0 it stops
            // reposting and resets to 5, at about the time the 5000 ms jump fires.
            int countdown = 5;

            @Override
            public void run() {
                skipTextView.setText("跳过\n" + countdown + "s");
                if(countdown <= 0) {
                    skipTextView.removeCallbacks(this);
                    countdown = 5;
                } else {
                    countdown --;
                    skipTextView.postDelayed(this, 1000);
                }
            }
        });

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelling first stops the scheduled goToMain from starting a second
                // MainActivity after this one.
                cancelPendingJump();
                Logger.printInfo("本地广告跳过倒计时");
                Intent mainIntent = new Intent(AdActivity.this, MainActivity.class);
                startActivityWithAnim(AdActivity.this, mainIntent);
                finish();
            }
        });

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelPendingJump();
                Logger.printInfo("本地有广告跳转信息");

                Intent mainIntent = new Intent(AdActivity.this, MainActivity.class);
                // Only this path adds extras: the AdInfo and is_from_splash_page set to 1. The
                // skip and timed paths send a bare intent.
                mainIntent.putExtra(AppConstants.DOWNLOAD_IMAGE_INFO_BEAN_KEY, adInfo);
                mainIntent.putExtra("is_from_splash_page", 1);
                startActivityWithAnim(AdActivity.this, mainIntent);
                finish();
            }
        });
    }

    private void cancelPendingJump() {
        if(handler != null) {
            // Passing null removes every pending callback on this Handler, and setting the field
            // to null makes later calls do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure the delayed jump never fires after the activity is destroyed.
        cancelPendingJump();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
    }
}
