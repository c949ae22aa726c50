/*
 * Adds spacing around the items of a RecyclerView laid out by a GridLayoutManager. Each item's
 * offsets are worked out from its adapter position, the span count and the item count. Every item
 * gets a top offset and side offsets, and items in the final row (vertical) or final column
 * (horizontal) also get a trailing offset.
 */
package com.galsario.galsario.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为RecyclerView的GridLayout模式设置间距
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Used for the top and bottom offsets, while spacing is used for the left and right offsets.
     */
    private int verticalSpacing;

    public GridSpacingItemDecoration(int spacing1,int verticalSpacing1) {
        this.spacing = spacing1;
        this.verticalSpacing = verticalSpacing1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int count = layoutManager.getItemCount();
        // Number of items in an incomplete last row or column; zero when the last one is full.
        int remainder = count % spanCount;
        int position = parent.getChildAdapterPosition(view);
        // 纵向布局
        if (layoutManager.getOrientation() == 1) {
            // Finds the last row. With 7 items and 3 spans, remainder is 1, so only position 6
            // qualifies; with 6 items, positions 3 to 5 do.
            if (remainder == 0 && position > count - spanCount - 1) {
                outRect.bottom = verticalSpacing;
            } else if (remainder != 0 && position > count - remainder - 1) {
                outRect.bottom = verticalSpacing;
            }
            // The last item of each row gets the full spacing on its right and half on its left.
            // Every other item gets half on its right and the full spacing on its left.
            if ((position + 1) % spanCount == 0) {
                outRect.right = spacing;
                outRect.left = spacing / 2;
            } else {
                outRect.right = spacing / 2;
                outRect.left =  spacing;
            }
            outRect.top = verticalSpacing;
        }else{
            if (remainder == 0 && position > count - spanCount - 1) {
                outRect.right = spacing;
            } else if (remainder != 0 && position > count - remainder - 1) {
                outRect.right = spacing;
            }
            // In horizontal mode, every spanCount-th position also gets a bottom offset.
            if ((position + 1) % spanCount == 0) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top =  verticalSpacing;

            outRect.left = spacing;
        }
    }
}
