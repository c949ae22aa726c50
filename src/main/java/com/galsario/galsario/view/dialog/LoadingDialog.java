/*
 * A centered dialog that plays a frame animation while it is visible. onCreate loads the animation
 * drawable into the image view, starts it, and registers a dismiss listener that stops it and
 * clears the field. When that field has been cleared, show() fetches the drawable again from the
 * image view. As a result, one instance can be shown, dismissed and shown again, with the
 * animation running each time.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.Logger;

/**
 * 加载弹框
 */
public class LoadingDialog extends Dialog {

    private ImageView ivLoading;
    /**
     * Becomes null after a dismiss that stopped it; show() restores it from ivLoading.
     */
    private AnimationDrawable animation;
    private Context context;

    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context) {
        this(context, R.style.DialogNoCancel);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_anim_dialog_tips);
        initAnimation();
        initData();
        initListeners();
    }

    private void initAnimation() {

        ivLoading = (ImageView) findViewById(R.id.iv_loading_anim);
        ivLoading.setImageResource(R.drawable.loading_anim);
        // The cast holds only while R.drawable.loading_anim is an animation-list drawable; any
        // other type throws ClassCastException.
        animation = (AnimationDrawable) ivLoading.getDrawable();

        if (!animation.isRunning()) {
            animation.start();
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.logVerbose("ceshi", "loading关闭2");
                // Only a running animation is stopped and cleared; a stopped one keeps its
                // reference for the next show().
                if (animation != null && animation.isRunning()) {
                    Logger.logVerbose("ceshi", "loading关闭3");
                    animation.stop();
                    animation = null;
                }
            }
        });
    }

    private void initData() {

    }

    private void initListeners() {

    }

    @Override
    public void show() {
        super.show();
        // On first show, super.show() runs onCreate, so ivLoading is already set here. On later
        // shows this fetches the drawable that the dismiss listener cleared and restarts it.
        if (animation == null && ivLoading != null) {
            animation = (AnimationDrawable) ivLoading.getDrawable();
        }
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
        // Centered, full width (MATCH_PARENT) and content height (WRAP_CONTENT), with decor
        // padding cleared.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
