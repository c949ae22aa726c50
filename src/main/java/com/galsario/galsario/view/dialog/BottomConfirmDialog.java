/*
 * A bottom-anchored confirmation dialog with a tip text, a cancel button and a confirm button. The
 * texts are passed to the three-argument constructor and written into the views in onCreate, which
 * runs on the first show. The listener is read only when confirm is clicked, so setListener can be
 * called at any time before that. Cancel dismisses the dialog itself, while confirm only notifies
 * the listener and leaves dismissal to it.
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
 * 底部二次确认弹窗
 */

public class BottomConfirmDialog extends Dialog {

    private TextView tvTip;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String tipText;
    private String confirmText;

    private Context context;

    private ConfirmListener listener;


    protected BottomConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BottomConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Applies the bottom-dialog theme and bottom gravity before any view exists. The context field
     * is assigned only here and in the constructor that chains to this one.
     */
    public BottomConfirmDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * Stores the texts that fillText later writes into the tip and confirm views.
     */
    public BottomConfirmDialog(Context context, String tipText, String confirmText) {
        this(context);
        this.tipText = tipText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run right after setContentView, because fillText and bindListeners use
        // the views it looks up.
        setContentView(R.layout.dialog_again_confirm);
        bindViews();
        fillText();
        bindListeners();
    }

    private void bindViews() {
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvCancel = (TextView) findViewById(R.id.tv_again_cancel);
    }

    private void fillText() {
        tvTip.setText(tipText);
        tvConfirm.setText(confirmText);
    }

    private void bindListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss, and with no listener the click has no effect.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Attributes are applied again after super.show() so the shown window spans the full width
        // and wraps its height. Zeroing the decor view padding removes the inset around the
        // content.
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
