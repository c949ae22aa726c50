/*
 * Keeps one process-wide stack of live activities in a lazily created instance, so pages can be
 * finished in bulk, either by exact class or all at once.
 */
package com.galsario.galsario.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈：BaseActivity 在 onCreate 中 push、在 onDestroy 中 pop
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void pop(Activity activity) {
        // This removes by equality from anywhere in the stack, not only the top, and does nothing
        // for an activity that is not present.
        activities.remove(activity);
    }

    /**
     * 关闭栈中所有该类的页面
     */
    public void finishByClass(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // getClass().equals matches the exact class only, so subclasses of cls stay open; the
            // isFinishing check skips pages already closing.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有页面；遍历副本，页面关闭时出栈不影响遍历
     */
    public void finishAllSafely() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
