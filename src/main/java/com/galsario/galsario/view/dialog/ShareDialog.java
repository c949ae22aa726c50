/*
 * Shows a dialog anchored to the bottom of the screen with four share targets and a cancel entry.
 * A click on a target passes a fixed integer code to the registered ShareListener. Cancel simply
 * dismisses the dialog. The views are looked up in onCreate before the listeners are bound to
 * them.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * 显示的上下文
     */
    private Context context;
    /**
     * 新浪微博分享
     */
    private TextView weiboView;
    /**
     * 微信好友分享
     */
    private TextView wechatView;
    /**
     * QQ 好友分享
     */
    private TextView qqView;
    /**
     * 微信朋友圈分享
     */
    private TextView wechatMomentView;
    /**
     * 取消分享
     */
    private TextView cancelView;

    protected ShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareDialog(Context context) {
        // R.style.BottomDialogStyle plus bottom gravity places the sheet at the screen's lower
        // edge; show() applies the gravity again.
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        // initViews must come first, since bindClickListeners calls setOnClickListener on the
        // fields it fills.
        initViews();
        initEmptyState();
        bindClickListeners();
    }

    /**
     * 初始化 Views
     */
    private void initViews() {
        weiboView = (TextView) findViewById(R.id.tv_weibo);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        qqView = (TextView) findViewById(R.id.tv_qq);
        wechatMomentView = (TextView) findViewById(R.id.tv_wechat_moment);
        cancelView = (TextView) findViewById(R.id.tv_share_cancel);
    }

    private void initEmptyState() {

    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        wechatMomentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The codes are fixed by this switch: WeChat friend 1, QQ 2, WeChat moments 3, Weibo 0.
        // Choosing a platform leaves the dialog open; only the cancel entry dismisses it.
        switch (v.getId()) {
            case R.id.tv_wechat:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(1);
                }
                break;
            case R.id.tv_qq:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(2);
                }
                break;
            case R.id.tv_wechat_moment:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(3);
                }
                break;
            case R.id.tv_weibo:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(0);
                }
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    public interface ShareListener {
        void onPlatformSelected(int platform);
    }

    /**
     * Package-private and possibly null. With no listener, platform clicks do nothing.
     */
    ShareListener shareListener;

    /**
     * 注册分享到哪个平台的监听
     *
     * @param shareListener
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void show() {
        super.show();
        // Reapplied after super.show(). Zero decor padding with MATCH_PARENT width lets the sheet
        // span the screen, with its height wrapping the content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }
}
