/*
 * Shows a web page inside the app with a progress bar. The title and URL come from intent extras,
 * each clicked link loads in the same WebView, and Back walks the page history before leaving the
 * activity.
 */
package com.galsario.galsario.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AppConstants;

/**
 * web预览
 */

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    //通过传值来修改title和页面内容
    private String title = "协议";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
    }

    private void initViews() {
        title = getIntent().getStringExtra(AppConstants.TITLE_NAME_KEY);
        url = getIntent().getStringExtra(AppConstants.AGREEMENT_URL_KEY);
        setupToolbar(title, this, View.VISIBLE, "", View.GONE);
        //初始化webview
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        //设置支持js
        settings.setJavaScriptEnabled(true);
        //支持放大缩小
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        //设置 缓存模式
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true); // 将图片调整到合适屏幕大小
        settings.setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired and uses the
        // network only when none exists, so a changed page may still show its older copy.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置不跳转到默认浏览器中
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link in this view keeps it in the app, and each one adds to the
                // history that onKeyDown walks back through.
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，
                // 为false调用系统浏览器或第三方浏览器去打开
                return true; //不打开系统浏览器，在当前webview打开


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //页面开始加载显示出来
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完毕就去隐藏
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //报错的情况下也要隐藏
                progressBar.setVisibility(View.GONE);
            }
        });

        /**
         * 处理加载进度
         */

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //监听加载进度
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);//加载网络
    }


    /***
     * 处理back事件
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history goes back one page and consumes the key; with no history, default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //网页中有上一步则返回上一页
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
