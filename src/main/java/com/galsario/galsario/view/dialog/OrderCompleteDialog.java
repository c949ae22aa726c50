/*
 * Shows a centered notice that an order is complete, with a success icon above the status text and
 * a description line. onCreate inflates the layout, finds the four views, fills in the fixed text,
 * and then binds the buttons. fillContent and bindListeners both need the views found first.
 * Cancel only dismisses the dialog. Confirm calls the optional OrderCompleteListener and leaves
 * dismissal to it.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;

public class OrderCompleteDialog extends Dialog {

    /**
     * Used by fillContent for the drawable and strings; the protected cancel-listener constructor
     * does not set it.
     */
    private Context context;

    private TextView statusTipView;
    private TextView payStatusView;
    private TextView cancelView;
    private TextView confirmView;

    private OrderCompleteListener listener;

    protected OrderCompleteDialog(Context context,
                                  boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OrderCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Uses R.style.DialogStyle and centers the window. fillContent reads context, which the theme
     * constructor also sets.
     */
    public OrderCompleteDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        //设置窗口弹出的位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_complete);
        bindViews();
        fillContent();
        bindListeners();
    }

    private void bindViews() {
        statusTipView = (TextView) findViewById(R.id.tv_status_tip);
        payStatusView = (TextView) findViewById(R.id.tv_pay_status_desc);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    private void fillContent() {
        // The drawable goes in the top compound slot with its intrinsic bounds, so the icon sits
        // above the status text at its own size.
        Drawable completeTitle = context.getResources().getDrawable(R.mipmap.pay_way_ic_success);
        statusTipView.setCompoundDrawablesWithIntrinsicBounds(null,
                completeTitle,
                null,
                null);
        statusTipView.setText(context.getString(R.string.confirm_complete));
        payStatusView.setText(context.getString(R.string.confirm_complete_order_desc));
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm does not close the dialog; a listener that wants it closed must dismiss it.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
    }


    public void setOnOrderCompleteListener(OrderCompleteListener l) {
        listener = l;
    }

    @Override
    public void show() {//在onCreate方法之后被调用
        // After super.show(), keeps the window centered, makes it full width with wrapped height,
        // and clears the decor padding.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow()
                .getDecorView()
                .setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
    }


    /**
     * 订单完成界面监听器
     */
    public interface OrderCompleteListener {

        /**
         * 点击确定按钮
         */
        void onConfirmClick();

    }

}
