/*
 * Caps a ScrollView's height at a pixel value read once from the MaxHeightScrollView styleable
 * when the view is constructed. onMeasure then swaps the parent's height spec for AT_MOST of that
 * cap, so shorter content wraps and taller content scrolls.
 */
package com.galsario.galsario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galsario.galsario.R;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight = 0;
    private Context context;
    private int defaultHeight = 0;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Index 0 of the styleable; without the attribute the cap falls back to defaultHeight,
        // which is 0.
        maxHeight = a.getDimensionPixelSize(0, defaultHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is discarded, not combined: with a cap of 300px and a
            // parent offering EXACTLY 500px, the view is still measured at most 300px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
