/*
 * Adds to the stock NumberPicker a way to read the text shown for the current value.
 */
package com.galsario.galsario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮选择器，即系统 NumberPicker，加上取当前显示文字
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当前值对应的显示文字；没有设置显示文字时为当前值
     */
    public String getContentByCurrValue() {
        String[] displayedValues = getDisplayedValues();
        if (displayedValues == null) {
            return String.valueOf(getValue());
        }
        // Displayed values are indexed from minValue; for example, min 1 and value 3 give
        // displayedValues[2].
        return displayedValues[getValue() - getMinValue()];
    }
}
