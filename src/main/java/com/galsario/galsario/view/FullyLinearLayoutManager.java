/*
 * A LinearLayoutManager whose onMeasure measures every adapter item up front through the Recycler.
 * It adds their sizes along the orientation and takes the cross-axis size from the first item. The
 * totals become the RecyclerView's measured size, unless a dimension's spec is EXACTLY, in which
 * case the given size is used. The private measureChild fills the shared measuredDimensions array
 * for one position, then hands the view back to the recycler.
 */
package com.galsario.galsario.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();
    /**
     * Scratch buffer reused for every child: index 0 holds width and index 1 holds height, both
     * with margins included. It keeps the previous child's values whenever measureChild writes
     * nothing.
     */
    private int[] measuredDimensions = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // sums the item sizes along the orientation so the list takes its full length
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredDimensions);
            // For a vertical list with item heights 40, 50 and 60, height becomes 150 and width is
            // the first item's width.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredDimensions[0];
                if (i == 0) {
                    height = measuredDimensions[1];
                }
            } else {
                height = height + measuredDimensions[1];
                if (i == 0) {
                    width = measuredDimensions[0];
                }
            }

        }
        switch (widthMode) {
            // The EXACTLY case falls through into the AT_MOST break, which has the same effect as
            // breaking here.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                break;
        }
        // Under AT_MOST or UNSPECIFIED the summed size is kept, even when it is larger than the
        // AT_MOST limit.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
        }
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        try {
            // getViewForPosition returns a view bound to this position, created if needed, so
            // every item is bound once per measure pass.
            final View view = recycler.getViewForPosition(position);
            if (view != null) {
                final RecyclerView.LayoutParams p =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // getChildMeasureSpec combines the given spec, this manager's padding and the
                // child's layout width into the child's spec.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Returning the view to the recycler lets layout reuse it instead of keeping it
                // detached.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
