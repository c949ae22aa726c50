/*
 * A centred tip dialog with a close icon and an add-service button. Close only dismisses, while
 * add-service dismisses and then calls the optional listener. Views and listeners are bound in
 * onCreate, so they exist only after the dialog is first shown.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;

/**
 * 服务提示弹窗
 */

public class ServiceTipDialog extends Dialog {

    private ImageView ivClose;
    private TextView tvAddService;

    private Context context;

    private ServiceTipListener listener;


    protected ServiceTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ServiceTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the general dialog theme with centre gravity; the context field is assigned only here.
     */
    public ServiceTipDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_tip);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        ivClose = (ImageView) findViewById(R.id.iv_close_tip);
        tvAddService = (TextView) findViewById(R.id.tv_add_service);
    }

    private void bindListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dismisses without notifying the listener.
                dismiss();
            }
        });
        tvAddService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the callback runs after the dialog has
                // started closing.
                dismiss();
                if (listener != null) {
                    listener.onAddService();
                }
            }
        });
    }

    public void setListener(ServiceTipListener listener) {
        this.listener = listener;
    }


    @Override
    public void show() {
        // After super.show(), the window is made full width and wrap height while staying centred.
        // Decor padding is zeroed so the content is not inset.
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface ServiceTipListener {
        void onClose();

        void onAddService();
    }
}
