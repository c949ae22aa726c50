/*
 * A centered result dialog for payment, withdrawal and reward outcomes, chosen by an integer
 * status given to the three-argument constructor. onCreate finds the views, and applyStatus fills
 * in the icon, title and description for that status. The dialog can be closed by the close button
 * or by a touch outside the window. For the success statuses, closing first calls the
 * OnPayStatusListener and then dismisses. The status field is read both when the views are filled
 * and on each close attempt.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;

/**
 * 用户支付状态交易成功与失败
 */
public class PayStatusDialog extends Dialog {

    private TextView tvStatusDesc;
    private TextView tvStatusTip;
    private TextView tvClose;

    private int status = 0; // 1支付成功 0支付失败 2提现成功,3注册红包领取成功

    private Context context;

    public PayStatusDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Keeps the context here as well, because applyStatus reads its strings and drawables
        // through it.
        this.context = context;
    }

    protected PayStatusDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PayStatusDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public PayStatusDialog(Context context, int payStatus, int able) {
        this(context);
        // Only payStatus is stored; it selects the branch in applyStatus and decides how closing
        // behaves.
        this.status = payStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_status);
        initViews();
        applyStatus();
        bindListeners();
    }


    private void initViews() {
        tvStatusTip = (TextView)findViewById(R.id.tv_pay_status_tip);
        tvStatusDesc = (TextView)findViewById(R.id.tv_pay_status_desc);
        tvClose =(TextView)findViewById(R.id.tv_close_dialog);
    }


    private void applyStatus(){
        Drawable drawable;
        // A status outside 0 to 3 matches no case and leaves the three views as the layout
        // inflated them.
        switch (status){
            case 0: //支付失败
                drawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_fail);
                // Puts the icon above the text, sized to the drawable's intrinsic bounds.
                tvStatusTip.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                tvStatusTip.setText(context.getString(R.string.pay_fail));
                tvStatusDesc.setText(context.getString(R.string.pay_fail_desc));
                break;
            case 1://支付成功
                drawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_success);
                tvStatusTip.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                tvStatusTip.setText(context.getString(R.string.pay_success));
                tvStatusDesc.setText(context.getString(R.string.pay_success_desc));
                break;
            case 2://提现成功
                drawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_success);
                tvStatusTip.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                tvStatusTip.setText(context.getString(R.string.with_draw_success));
                tvStatusDesc.setText(context.getString(R.string.with_draw_success_desc));
                break;

            case 3://注册奖励红包领取成功
                drawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_success);
                tvStatusTip.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                // Status 3 reuses the payment success title but shows its own description.
                tvStatusTip.setText(context.getString(R.string.pay_success));
                tvStatusDesc.setText(context.getString(R.string.invite_pay_success));
                break;
        }
    }


    private void bindListeners() {

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Success statuses notify the listener before dismissing. Status 0 dismisses
                // without a callback, and any other value leaves the dialog open.
                if (status == 1 || status == 2 || status ==3) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    PayStatusDialog.this.dismiss();
                } else if (status == 0) {
                    PayStatusDialog.this.dismiss();
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Follows the same close rules as the close button, and super.onTouchEvent is still called
        // afterwards for every touch.
        if (isTouchOutside(getContext(), event)) {
            if (status == 1 || status == 2 || status ==3) {
                if (listener != null) {
                    listener.onConfirm();
                }
                PayStatusDialog.this.dismiss();
            } else if (status == 0) {
                PayStatusDialog.this.dismiss();
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Event coordinates are relative to the window, so a touch counts as outside when it lies
     * beyond the decor view's bounds widened by the window touch slop. For example, with a width
     * of 1080 and a slop of 16, x = 1097 is outside and x = 1096 is not. Likewise, any y below -16
     * is outside.
     */
    private boolean isTouchOutside(final Context context, final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * 交易结果回调
     */
    public interface OnPayStatusListener {
        void onConfirm();
    }

    private OnPayStatusListener listener;

    public void setOnPayStatusListener(OnPayStatusListener listener) {
        this.listener = listener;
    }


    @Override
    public void show() {
        super.show();
        // Centered, full width (MATCH_PARENT) and content height (WRAP_CONTENT) after
        // super.show(), with decor padding cleared so the dialog reaches the side edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
