/*
 * Detects the soft keyboard from layout changes on an activity's decor view and pads a given
 * content view's bottom by the keyboard's height. startListening switches the window to
 * adjust-resize and registers the layout listener; stopListening switches to adjust-pan and
 * removes it. On each layout pass the display height is compared with the visible frame's bottom,
 * and the optional listener is told only when the padding actually changes.
 */
package com.galsario.galsario.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 软键盘帮助类
 */
public class SoftKeyboardHelper {
    
    private Activity activity;
    private View decorView; //activity的根view
    private View contentView;
    private OnSoftKeyboardListener keyboardListener;
    
    
    public SoftKeyboardHelper(Activity activity,View contentView){
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void startListening(){
        //设置SOFT_INPUT_ADJUST_RESIZE这个属性表示：
        // Activity的主窗口总会被调整大小从而留出软键盘的空间
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 注册视图树的全局监听布局变化
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Below KITKAT nothing is registered, so no padding change or callback ever happens
            // there.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void stopListening(){
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
    
    
    public void setListener(OnSoftKeyboardListener keyboardListener){
        this.keyboardListener = keyboardListener;
    }
    
    
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            //获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            // Example: heightPixels 1920 and a visible bottom of 1200 give diff 720, which becomes
            // the bottom padding; any nonzero gap is treated as a shown keyboard.
            int diff = height - r.bottom;

            if (diff != 0) {
                // Comparing with the current padding makes later layouts with the same gap,
                // including the one setPadding itself causes, skip the callback, so it fires once
                // per change.
                if (contentView.getPaddingBottom() != diff) {
                    //设置当前界面底部内边距为软键盘高度
                    contentView.setPadding(0, 0, 0, diff);
                    Logger.printInfo("软键盘出现1");
                    if (keyboardListener != null) {
                        keyboardListener.onSoftKeyboardChanged(true);
                    }
                }
                Logger.printInfo("软键盘出现2");
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    // Both branches set left, top and right padding to 0, so any padding the view
                    // had on those sides is lost.
                    contentView.setPadding(0, 0, 0, 0);
                    Logger.printInfo("软键盘隐藏1");
                    if (keyboardListener != null) {
                        keyboardListener.onSoftKeyboardChanged(false);
                    }
                }
                Logger.printInfo("软键盘隐藏2");
            }
        }
    };

    /**
     *   软键盘显示状态监听器
     */
    public interface OnSoftKeyboardListener {
        void onSoftKeyboardChanged(boolean isSoftKeyboardShow);
    }
}
