/*
 * Base for a centred, single-line tab title; it keeps a normal and a selected colour for the
 * IPagerTitleView subclass to apply.
 */
package com.galsario.galsario.view.magicindicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字标题，带未选中和选中两种颜色
 */
public abstract class TitleView extends TextView implements IPagerTitleView {
    protected int normalColor;
    protected int selectedColor;

    public TitleView(Context context) {
        super(context);
        // A 10dp horizontal padding in pixels; at density 2.0 that is 20px, and the int cast
        // truncates any fraction.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
