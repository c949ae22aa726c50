/*
 * Draws a rounded bar along its bottom edge whose ends and colour are interpolated between the
 * title at position and the one after it. onPositionDataProvide must have given a non-empty list
 * before a scroll event does anything. Each scroll event recomputes the rectangle and paint
 * colour, then redraws.
 */
package com.galsario.galsario.view.magicindicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * 画在当前标题下方的横线，切换页面时滑到目标标题下
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * 线宽固定为 lineWidth，居中于标题；其他模式与标题同宽
     */
    public static final int MODE_EXACTLY = 2;

    /**
     * Defaults to 0, which uses the title's own left and right; MODE_EXACTLY is the only value
     * tested.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private List<PositionData> positionDataList;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * 多个颜色时按页轮流，切换中渐变
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    /**
     * 不按可用宽度撑开，CommonNavigator 再按标题总宽给出确定尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && colors.size() > 0) {
            // Math.abs keeps the index valid for negative positions. With colours A and B,
            // position 1 at offset 0.5 paints halfway from B to A.
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) evaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        PositionData current = getPositionData(position);
        PositionData next = getPositionData(position + 1);
        float currentLeft = lineLeft(current);
        float nextLeft = lineLeft(next);
        float currentRight = lineRight(current);
        float nextRight = lineRight(next);
        // Each edge moves on its own: going from title 0..100 to title 100..180 at offset 0.25
        // gives left 25 and right 120, so the bar also stretches.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        lineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        // The bar is lineHeight tall, flush with the view's bottom.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    /**
     * 越界（如回弹动画越过两端）时取两端的标题
     */
    private PositionData getPositionData(int index) {
        // With three titles, index 3 maps to 2 and -1 maps to 0, so at the last page the next
        // title equals the current one and the bar stays put.
        return positionDataList.get(Math.max(0, Math.min(positionDataList.size() - 1, index)));
    }

    private float lineLeft(PositionData data) {
        // With lineWidth 40 on a title that starts at 0 and whose width() is 100, the bar spans 30
        // to 70.
        return mode == MODE_EXACTLY ? data.mLeft + (data.width() - lineWidth) / 2 : data.mLeft;
    }

    private float lineRight(PositionData data) {
        return mode == MODE_EXACTLY ? data.mLeft + (data.width() + lineWidth) / 2 : data.mRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
