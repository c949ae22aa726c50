/*
 * Measures and places children left to right, starting a new row when the next child plus its
 * margins would pass the width inside the padding. onMeasure sums the rows to size itself.
 * onLayout repeats the same wrapping test so its rows match the measured ones, stores each row
 * with its height and width in parallel lists, then places the rows top to bottom with each row's
 * start x taken from gravity. Both passes cast child params to MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.galsario.galsario.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.galsario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out in rows, wrapping when the next child would pass the padded width, and aligns
 * each row by gravity.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt in every onLayout and readable by subclasses afterwards; the stored widths and
     * heights include child margins.
     */
    protected List<List<View>> lines = new ArrayList<List<View>>();
    protected List<Integer> lineHeights = new ArrayList<Integer>();
    protected List<Integer> lineWidths = new ArrayList<Integer>();
    /**
     * Scratch row being filled; once onLayout ends it refers to the last row placed.
     */
    private List<View> currentLine = new ArrayList<View>();

    private static final String TAG = "FlowLayout";


    private static final int ALIGN_LEFT = -1;
    private static final int ALIGN_CENTER = 0;
    private static final int ALIGN_RIGHT = 1;
    /**
     * Read once in the constructor; onLayout compares it with the ALIGN_ constants.
     */
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes come from the TagFlowLayout styleable, so a plain FlowLayout reads that
        // set too.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Attribute index 1 picks row alignment: -1 left, 0 centre, 1 right. Left is the default.
        gravity = ta.getInt(1, ALIGN_LEFT);
        // A TypedArray must be recycled after reading, and here that happens before the
        // constructor returns.
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父容器建议的大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //父容器的测量模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Height size and mode only decide whether an EXACTLY height wins over the summed rows.
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 记录如果是wrap_content是设置的宽和高
        int width = 0; //measure过程中子View要求的总宽度
        int height = 0; //measure过程中子View要求的总高度
        int childCount = getChildCount();

        int currentLineWidth = 0; // 一行当前宽度（一行宽度的累加值，如果够一个宽度后换行，会把本行的宽度传给width）
        int currentLineHeight = 0; //一行的高度（一行中子View中比较高的那个的高度值）

        // width tracks the widest finished row and height the sum of row heights; a row is closed
        // either when a child wraps or at the last index.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                // A gone last child still has to close the final row, or that row's width and
                // height would be left out.
                if (i == childCount - 1) { // 最后一个子view，累加最后一行
                    width = Math.max(currentLineWidth, width);
                    height += currentLineHeight;
                }
                continue;
            }

            //测量child
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // measureChild takes off this layout's padding but not the child's margins, so margins
            // are added by hand for cWidth and cHeight. The cast relies on the params overrides
            // below.
            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            //计算出child总共需要的宽度
            int cWidth = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            //计算出child总共需要的高度
            int cHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;

            // 如果当前行的总宽度比可分配的宽度大，换行
            if (currentLineWidth + cWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // Wrap example: width 300 with padding 10 on each side leaves 280. A row at 200
                // plus a 100-wide child gives 300, so the 200 row is closed and the child starts
                // the next row.
                width = Math.max(width, currentLineWidth);
                height += currentLineHeight;
                currentLineWidth = cWidth;
                currentLineHeight = cHeight;

            } else {
                currentLineWidth += cWidth;
                currentLineHeight = Math.max(currentLineHeight, cHeight);
            }

            //最后一个子view，累加最后一行
            if (i == childCount - 1) {
                // The last child closes the final row. With no children, width and height stay 0
                // and the size is padding alone.
                width = Math.max(currentLineWidth, width);
                height += currentLineHeight;
            }
        }
        //modeWidth或是modeHeight为EXACTLY时，意味着在（xml中或是代码里）设定了宽度或是高度或是"match_parent"，要用已经设定好的值
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt on every layout. lines, lineHeights and lineWidths share the same
        // index.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        // getWidth includes padding, which the wrap test below subtracts, matching onMeasure.
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        //遍历所有的子view，将他们放在一行或是新增行数来存放
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // GONE children join no row and take no space, as in onMeasure.
            if (child.getVisibility() == View.GONE) continue;

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //如果一行不够放，另起一行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // The closed row's height, views and width go in at the same index in all three
                // lists.
                lineHeights.add(lineHeight);
                lines.add(currentLine);
                lineWidths.add(lineWidth);
                lineWidth = 0;
                // The new row's height starts from the wrapping child. Its width is added just
                // below.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // A fresh list is needed because the old one is now held in lines.
                currentLine = new ArrayList<View>();
            }
            // Widths include margins, so the gravity offsets below position whole margin boxes.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            currentLine.add(child);
        }
        // The last row is never closed inside the loop, so it is added here.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        // Rows start at the top padding; left is recomputed for each row.
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);
            // Each row's start x is reset from gravity, and lineWidth includes margins. For
            // centre, width 300, row 200 and padding 10 give 60.
            switch (gravity) {
                case ALIGN_LEFT:
                    left = getPaddingLeft() ;
                    break;
                case ALIGN_CENTER:
                    left = (width - lineWidth) / 2 +getPaddingLeft() ;
                    break;
                case ALIGN_RIGHT:
                    // Right alignment ends the row at the right padding: width 300, row 200 and
                    // padding 10 give a start x of 90.
                    left = width - lineWidth - getPaddingRight() ;
                    break;

            }
            int lineViewNum = currentLine.size();
            for (int j = 0; j < lineViewNum; j++) {
                View child = currentLine.get(j);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // The child is offset by its own left margin, and the advance adds both margins.
                int lc = left + lp.leftMargin;
                // Every child is top-aligned in its row; a shorter child leaves empty space below
                // it instead of being centred.
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            // The next row starts lower by this row's largest child height, vertical margins
            // included.
            top += lineHeight;
        }

    }

    /**
     * Children get MarginLayoutParams, which both measure and layout cast to.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used when a child is added without params: wrap_content both ways with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Wraps params of another type; this constructor takes only width and height from them.
        return new MarginLayoutParams(p);
    }
}
