/*
 * Adds to EditText a pattern for '@' mentions and a lookup of colour spans, both for subclasses.
 * atPattern stops a match at whitespace or at the next '@', so '@a@b c' yields '@a' and '@b'.
 */
package com.galsario.galsario.view.edittext;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 可插入带颜色的@内容的输入框
 */
public class RichEditText extends EditText {

    /**
     * 匹配"@"加其后不含空格和"@"的一段
     */
    protected Pattern atPattern = Pattern.compile("@[^@\\s]+");

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * start 到 end 之间插入@内容时加上的颜色，没有时为 null
     */
    protected ForegroundColorSpan findAtSpan(int start, int end) {
        // Spans are found by overlap with start to end, so one that merely ends inside the range
        // counts; when several overlap, the first returned is used.
        ForegroundColorSpan[] spans = getText().getSpans(start, end, ForegroundColorSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
