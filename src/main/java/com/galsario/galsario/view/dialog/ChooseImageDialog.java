/*
 * A bottom sheet offering take-picture, choose-from-phone and cancel actions. All three views
 * share one click handler that dispatches on the view id. The two picking actions go to an
 * optional listener and then dismiss the dialog, while cancel only dismisses. Views are bound in
 * onCreate, so clicks are handled only after the dialog has been shown.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;

/**
 * 选择图片弹窗
 */

public class ChooseImageDialog extends Dialog implements View.OnClickListener {

    private TextView tvTakePicture;
    private TextView tvChoosePhone;
    private TextView tvCancel;

    private Context context;

    /**
     * Optional and read at click time, so it may be set before or after show.
     */
    private ChooseImageListener listener;


    protected ChooseImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ChooseImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the general dialog theme with bottom gravity; the context field is assigned only by
     * this constructor.
     */
    public ChooseImageDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_image);
        bindViews();
        fillText();
        bindListeners();
    }

    private void bindViews() {
        tvTakePicture = (TextView) findViewById(R.id.tv_take_picture);
        tvChoosePhone = (TextView) findViewById(R.id.tv_choose_phone);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void fillText() {

    }

    /**
     * The dialog itself is the click listener for all three views, and onClick routes each click
     * by id.
     */
    private void bindListeners() {
        tvTakePicture.setOnClickListener(this);
        tvChoosePhone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }


    @Override
    public void show() {
        // Width and height are set after super.show() so the full-width, wrap-height layout takes
        // effect on the shown window. Decor padding is zeroed so the content reaches the screen
        // edges.
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before dismiss, so the callback runs while the dialog is still
        // showing. Ids not listed fall through with no effect.
        switch (v.getId()) {
            case R.id.tv_take_picture:
                if (listener != null) {
                    listener.onTakePicture();
                }
                dismiss();
                break;
            case R.id.tv_choose_phone:
                if (listener != null) {
                    listener.onChoosePhone();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(ChooseImageListener listener) {
        this.listener = listener;
    }

    public interface ChooseImageListener {
        void onTakePicture();

        void onChoosePhone();
    }
}
