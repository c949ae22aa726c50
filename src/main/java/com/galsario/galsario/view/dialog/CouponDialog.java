/*
 * Presents a centered RecyclerView of coupon templates and reports closing and coupon use to an
 * optional CouponDialogListener. The list from the two-argument constructor goes to
 * CouponDialogAdapter in onCreate. Its size decides whether the content area gets a fixed height
 * or wraps its rows. The dialog closes through the close button, the surrounding close layout, or
 * a touch outside the window as judged by isTouchOutside. The button reports onCloseButtonClick,
 * and the other two report onCloseLayoutClick. Using a coupon is forwarded through the adapter's
 * callback without closing the dialog.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.CouponDialogAdapter;
import com.galsario.galsario.model.CouponTemplate;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * 优惠券Dialog
 */
public class CouponDialog extends Dialog {

    private Context context;
    /**
     * Set only by the two-argument constructor. It can be null, which bindViews handles the same
     * way as a short list.
     */
    private List<CouponTemplate> coupons;

    private RelativeLayout closeLayout;
    private ImageView closeButton;
    private CouponDialogAdapter couponAdapter;
    private LinearLayout contentLayout;
    private RecyclerView couponList;

    private CouponDialogListener listener;

    protected CouponDialog(Context context,
                           boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CouponDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        //设置窗口弹出的位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public CouponDialog(Context context, List<CouponTemplate> coupons) {
        this(context);
        this.coupons = coupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        couponList = (RecyclerView) findViewById(R.id.rv_coupon);
        closeButton = (ImageView) findViewById(R.id.iv_close_coupon);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        // Builds a vertical list. setHasFixedSize tells the RecyclerView that adapter changes do
        // not alter its own size.
        couponList.setLayoutManager(new LinearLayoutManager(context));//红包列表
        couponList.setItemAnimator(new DefaultItemAnimator());
        couponList.setHasFixedSize(true);

        couponAdapter = new CouponDialogAdapter(couponList, coupons);
        couponList.setAdapter(couponAdapter);
        // Load-more is turned off and its footer is set to zero height, so no footer row shows
        // after the coupons.
        couponAdapter.setLoadMoreEnabled(false);
        couponAdapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(context, 0);
        // Three or more coupons cap the content at 310dp, converted to pixels for the screen
        // density, so longer lists scroll inside it. With zero to two coupons, or a null list, the
        // content wraps its rows. For example, 5 coupons give 310dp and 2 give wrap_content.
        if (coupons != null && coupons.size() >= 3) {
            contentLayout.getLayoutParams().height = AndroidUtils.dp2px(context, 310);
        }else {
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseButtonClick();
                }
                dismiss();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseLayoutClick();
                }
                dismiss();
            }
        });

        // Unlike the close actions, using a coupon leaves the dialog open; closing it is up to the
        // listener.
        couponAdapter.setOnUseCouponListener(new CouponDialogAdapter.OnUseCouponListener() {
            @Override
            public void onUseCoupon() {
                if (listener != null) {
                    listener.onCouponUsed();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window is treated like a tap on the close layout: onCloseLayoutClick
        // is called, then the dialog is dismissed. The base handler still runs afterward and its
        // result is returned.
        if (isTouchOutside(getContext(), event)) {
            if (listener != null) {
                listener.onCloseLayoutClick();
            }
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断用户点击的边界
     *
     * @return true, 点击对话框外面区域
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        // Coordinates are relative to the dialog window, so points left of or above it are
        // negative. The scaled window touch slop widens the inside area on every side. For
        // example, with slop 16 and a 600px-wide decor view, any x from -16 to 616 counts as
        // inside.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop)
               || (y < -slop)
               || (x > (decorView.getWidth() + slop))
               || (y > (decorView.getHeight() + slop));
    }

    public void setOnCouponDialogListener(CouponDialogListener l) {
        listener = l;
    }

    @Override
    public void show() {//在onCreate方法之后被调用
        // Same full-width, centered sizing as the constructor's gravity. It is applied after
        // super.show() so the window is attached.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
    }


    /**
     * 优惠券对话框监听器
     */
    public interface CouponDialogListener {

        /**
         * 点击关闭按钮
         */
        void onCloseButtonClick();

        /**
         * Called both for a tap on the close layout and for a touch outside the window.
         */
        void onCloseLayoutClick();

        /**
         * 选中了一个优惠券
         */
        void onCouponUsed();

    }

}
