/*
 * Shows a small draggable floating image as an overlay window and reports taps on it. onCreate
 * places the window near the lower right of the screen, inflates the view, adds it through
 * WindowManager and installs a touch listener on the image. Dragging moves the whole window by the
 * finger's raw screen movement. A gesture released within 20 px of its press point on both axes
 * counts as a click and goes to the registered FloatClickListener. Clients bind to get the
 * instance, can show or hide the view, and unbinding removes it.
 */
package com.galsario.galsario.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

public class FloatingWindowService extends Service {

    private static final String TAG = "FloatingWindowService";

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private ImageView floatImage;

    private FloatClickListener clickListener;

    /**
     * The press position in screen coordinates is kept for the whole gesture so the total travel
     * can be measured at release.
     */
    private int downRawX, downRawY;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.printInfo("FloatingWindowService-onBind");
        return new FloatingWindowBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.printInfo("FloatingWindowService-onCreate");
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 初始化
     */
    private void initView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // windowManager must be assigned first, because createLayoutParams reads the display size
        // from it.
        layoutParams = createLayoutParams();
        floatView = LayoutInflater.from(this).inflate(R.layout.view_float_window, null);
        show();
        floatImage = (ImageView) floatView.findViewById(R.id.iv_float);
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        windowManager.addView(floatView, layoutParams);
        setupTouchListener();
    }

    private WindowManager.LayoutParams createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Because the window is not focusable, it is also treated as not touch-modal, so touches
        // outside the image reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Example: on a 720x1280 display, x = (int)(720*0.8556) = 616 and y = (int)(1280*0.8) =
        // 1024, measured from the top-left corner.
        layoutParams.x = (int) (width * 0.8556);
        layoutParams.y = (int) (height * 0.8);
        Logger.printInfo("初始坐标x：" + (int) (width * 0.8556));
        Logger.printInfo("初始坐标屏幕宽度：" + width);
        Logger.printInfo("初始坐标y：" + (int) (height * 0.8));
        Logger.printInfo("初始坐标屏幕高度：：" + height);
        // The dp2px values are only logged, for comparison with the computed position.
        Logger.printInfo("初始坐标720下：" + AndroidUtils.dp2px(this, 308.0F));
        Logger.printInfo("初始坐标1280下：" + AndroidUtils.dp2px(this, 512.0F));
        return layoutParams;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.printInfo("FloatingWindowService-onStartCommand");
        try {
            // Each start installs a fresh listener, which replaces the old one and starts with its
            // own lastRawX and lastRawY.
            setupTouchListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 设置监听
     */
    private void setupTouchListener() {
        floatImage.setOnTouchListener(new View.OnTouchListener() {
            // This holds the previous event's position, so each MOVE shifts the window only by the
            // step since that event, not since the press.
            private int lastRawX, lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view moves with the window,
                        // so view-relative coordinates would shift under the finger.
                        downRawX = lastRawX = (int) event.getRawX();
                        downRawY = lastRawY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - lastRawX);
                        int dy = (int) (event.getRawY() - lastRawY);
                        // Example: a MOVE from raw (300, 500) to (310, 490) shifts the window by
                        // +10 on x and -10 on y.
                        layoutParams.x += dx;
                        layoutParams.y += dy;
                        windowManager.updateViewLayout(floatView, layoutParams);
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        int upRawX = (int) event.getRawX();
                        int upRawY = (int) event.getRawY();
                        int offsetX = upRawX - downRawX;
                        int offsetY = upRawY - downRawY;
                        // Example: a press at (100, 200) and a release at (110, 215) give 10 and
                        // 15, both under 20, so it counts as a click even though the window moved
                        // slightly.
                        int x = Math.abs(offsetX);
                        int y = Math.abs(offsetY);
                        // 监听点击
                        if (x < 20 && y < 20) {
                            if (clickListener != null) {
                                clickListener.onFloatClick();
                            }
                        }
                        break;

                    default:
                        break;
                }
                return true;//是否消费滑动事件
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.printInfo("FloatingWindowService:onUnbind");
        try {
            // Nulling the fields makes a repeated unbind a no-op, and show and hide then do
            // nothing.
            if (windowManager != null && floatView != null) {
                windowManager.removeView(floatView);
                windowManager = null;
                floatView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    public class FloatingWindowBinder extends Binder {
        public FloatingWindowService getService() {
            return FloatingWindowService.this;
        }
    }

    public void setClickListener(FloatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 显示/隐藏悬浮窗
     */
    public void show() {
        // Like hide, this does nothing once onUnbind has cleared floatView.
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public interface FloatClickListener {
        void onFloatClick();
    }
}
