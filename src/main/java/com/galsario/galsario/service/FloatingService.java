/*
 * Shows a full-width strip at the top of the screen, as tall as the status bar, as an overlay
 * window and turns taps on it into a callback. onCreate inflates the layout, sizes the strip and
 * adds it through WindowManager. Clients bind, take the instance from FloatingServiceBinder and
 * register a ClickListener. TouchListener marks a touch sequence as a swipe when it travels 8 px
 * or more vertically, and GestureListener fires the callback on a confirmed single tap only if no
 * swipe was marked. Unbinding removes the overlay.
 */
package com.galsario.galsario.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.StatusBarUtils;

public class FloatingService extends Service {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    /**
     * These coordinates are relative to statusBarView and are overwritten on every DOWN, MOVE and
     * UP. Only offsetY affects behaviour; offsetX is just logged.
     */
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int upX;
    private int upY;
    private GestureDetector gestureDetector;
    private TextView statusBarView;
    private int offsetX;
    private int offsetY;
    // true:down--up 与 down--Move--Up的区别(不响应滑动效果){Move-Up}
    private boolean hasMoved;
    private ClickListener clickListener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.printInfo("FloatingService-onBind");
        return new FloatingServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.printInfo("FloatingService-onCreate");
        // Any exception from inflating or adding the overlay is printed, and the service keeps
        // running without it.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
        floatView = LayoutInflater.from(this).inflate(R.layout.view_window, null);
        statusBarView = (TextView) floatView.findViewById(R.id.tv_statusBarView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The height is set before addView, so the wrap_content window covers exactly the status
        // bar area.
        params.height = StatusBarUtils.getStatusBarHeight(getApplicationContext());
        Logger.printInfo("状态栏的高度：" + StatusBarUtils.getStatusBarHeight(getApplicationContext()));
        statusBarView.setLayoutParams(params);
        windowManager.addView(floatView, layoutParams);
        initGesture();
    }

    private WindowManager.LayoutParams createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the strip reach windows behind it. FLAG_LAYOUT_IN_SCREEN with top-left
        // gravity pins the strip to the very top of the screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        return layoutParams;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.printInfo("FloatingService-onStartCommand");
        try {
            // Every start command replaces the detector and the touch listener. statusBarView must
            // already have been set by initView.
            initGesture();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(this, new GestureListener());
        statusBarView.setOnTouchListener(new TouchListener());
    }

    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hasMoved = false;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    offsetX = Math.abs(downX - moveX);
                    offsetY = Math.abs(downY - moveY);
                    Logger.printInfo("FloatingService:ACTION_MOVE offsetX==" + offsetX + " offsetY==" + offsetY);
                    // This fires on every MOVE that is at least 8 px vertically from the DOWN
                    // point, so one drag can trigger it many times.
                    if (Math.abs(offsetY) >= 8) {
                        StatusBarUtils.refresh(getApplicationContext());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    offsetX = Math.abs(downX - upX);
                    // Example: DOWN at y=10 and UP at y=30 gives offsetY 20, so hasMoved becomes
                    // true and the tap confirmation is ignored. Horizontal travel is not checked.
                    offsetY = Math.abs(downY - upY);
                    Logger.printInfo("FloatingService:ACTION_UP offsetX==" + offsetX + " offsetY==" + offsetY);
                    // 划出时，禁用点击事件
                    if (Math.abs(offsetY) >= 8) {
                        hasMoved = true;
                    }
                    break;
                default:
                    break;
            }
            // The detector is fed after the switch, so hasMoved from this UP is already set when
            // onSingleTapConfirmed runs.
            gestureDetector.onTouchEvent(event);
            // Returning true claims the sequence, so the MOVE and UP events keep arriving here.
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        // 在conform之后调用
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.printInfo("FloatingService:onSingleTapConfirmed" + hasMoved);
            // A tap is confirmed only after the double-tap timeout passes with no second tap, so
            // the callback lags a plain click.
            if (!hasMoved) {
                Logger.printInfo("FloatingService:ONCLICK");
                // 如果没有触发滑动动作，则调用响应的接口函数
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.printInfo("FloatingService:onUnbind");
        try{
            // The fields are nulled after removal, so a repeated unbind does nothing.
            if (windowManager != null && floatView != null) {
                windowManager.removeView(floatView);
                windowManager = null;
                floatView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    public class FloatingServiceBinder extends Binder {
        /**
         * A bound client casts the IBinder to this class and reaches setOnClickListener directly.
         * This works only when the client binds from the same process.
         */
        public FloatingService getService() {
            return FloatingService.this;
        }
    }

    public void setOnClickListener(ClickListener clickListener) {
        // Only one listener is held. A new call replaces it, and passing null turns clicks off.
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick();
    }
}
