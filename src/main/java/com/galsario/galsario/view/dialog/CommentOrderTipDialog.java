/*
 * Shows a centered tip saying how many orders still lack a review, with two actions. Each action
 * reports to an optional CommentOrderTipListener and then dismisses the dialog. The NumberInfo
 * from the two-argument constructor is kept until onCreate, where bindViews writes its count into
 * the message. It must therefore be supplied before the dialog is first shown. After the base
 * show, show() stretches the window to full width.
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
import com.galsario.galsario.model.NumberInfo;

public class CommentOrderTipDialog extends Dialog {

    /**
     * Only the single-argument constructor, and the NumberInfo constructor that chains to it,
     * store this. The theme and cancel-listener constructors leave it null.
     */
    private Context context;

    private TextView uncommentNumView;
    private TextView skipToCommentView;
    private TextView noRemindView;
    private NumberInfo numberInfo;

    private CommentOrderTipListener listener;

    protected CommentOrderTipDialog(Context context,
                                    boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommentOrderTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Applies R.style.DialogStyle, then sets centered gravity on the window attributes. The window
     * already exists at construction, so getWindow() can be used here.
     */
    public CommentOrderTipDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        //设置窗口弹出的位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public CommentOrderTipDialog(Context context, NumberInfo numberInfo) {
        this(context);
        this.numberInfo = numberInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_order_tip);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        uncommentNumView = (TextView) findViewById(R.id.tv_uncomment_order_num);
        skipToCommentView = (TextView) findViewById(R.id.tv_skip_to_comment);
        noRemindView = (TextView) findViewById(R.id.tv_no_remind);

        // With no NumberInfo, the count view keeps whatever text the layout gives it. For example,
        // a number of 3 is placed between the two literal parts of the message.
        if (this.numberInfo != null) {
            uncommentNumView.setText("你有" + numberInfo.number + "个订单尚未评价");
        }
    }

    private void bindListeners() {
        noRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog closes whether or not one is
                // registered.
                if (listener != null) {
                    listener.onNoRemindClick();
                }
                dismiss();
            }
        });

        skipToCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkipToCommentClick();
                }
                dismiss();
            }
        });
    }


    /**
     * Can be set before or after show, because the click handlers read the field only when a click
     * happens.
     */
    public void setOnCommentOrderListener(CommentOrderTipListener l) {
        listener = l;
    }

    @Override
    public void show() {//在onCreate方法之后被调用
        super.show();
        // These run after super.show() so they apply to the window as shown. MATCH_PARENT width
        // plus zero decor padding lets the content span the full screen width.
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
     * 评价订单订单界面监听器
     */
    public interface CommentOrderTipListener {

        /**
         * 立即评价
         */
        void onSkipToCommentClick();

        /**
         * 不再提醒
         */
        void onNoRemindClick();

    }

}
