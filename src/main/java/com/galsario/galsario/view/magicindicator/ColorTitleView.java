/*
 * Blends the text colour between normalColor and selectedColor from TitleView by progress, using
 * ArgbEvaluator on each ARGB channel.
 */
package com.galsario.galsario.view.magicindicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 切换页面时文字颜色在未选中色和选中色之间渐变
 */
public class ColorTitleView extends TitleView {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float enterPercent) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, normalColor, selectedColor));
    }

    @Override
    public void onLeave(float leavePercent) {
        // Leaving runs the blend backwards: 0 keeps the selected colour and 1 reaches the normal
        // one.
        setTextColor((Integer) evaluator.evaluate(leavePercent, selectedColor, normalColor));
    }
}
