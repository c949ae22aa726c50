/*
 * Tracks which indicator tabs are flagged as selected and how far each one is selected while a
 * pager scrolls, and reports both to one NavigatorHelperListener. Callers feed in the item count,
 * the scroll state, the current index and each onPageScrolled. The scroll callback turns position
 * plus offset into fractions for the pair of pages being crossed and forces every other index to
 * 1. mSelectedMap and mPercentMap remember what was last sent per index, so repeats are skipped.
 */
package com.galsario.galsario.view.magicindicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class NavigatorHelper {
    private int mCurrentIndex;
    private int mLastIndex;
    private int mScrollState;
    private int mItemCount;
    /**
     * Previous position plus offset, compared with the new one to find the scroll direction.
     */
    private float mLastPosition;
    private SparseBooleanArray mSelectedMap = new SparseBooleanArray();
    private SparseArray<Float> mPercentMap = new SparseArray<>();
    private NavigatorHelperListener mListener;
    private boolean mFollowTouch;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPosition = position + positionOffset;
        // True when moving forward or standing still, e.g. 1.2 after 1.0.
        boolean isLeave = mLastPosition <= currentPosition;

        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            for (int i = 0; i < mItemCount; i++) {
                if (i == mCurrentIndex) {
                    continue;
                }

                if (!mSelectedMap.get(i)) {
                    notifySelected(i);
                }
                if (mPercentMap.get(i, 0.0f) != 1.0f) {
                    dispatchSelectPercent(i, 1.0f, false, true);
                }
            }
            dispatchDeselectPercent(mCurrentIndex, 1.0f, false, true);
            notifyDeselected(mCurrentIndex);
        } else {
            // Nothing moved since the last call, so nothing is dispatched.
            if (currentPosition == mLastPosition) {
                return;
            }

            boolean leftToRight;
            int nextIndex = position + 1;

            // An offset of exactly 0 while moving forward means the pager landed on position. For
            // example, 1.8 then 2.0 gives position 2, nextIndex 1 and fractions of 1 for both
            // calls below.
            if (positionOffset == 0.0f && isLeave) {
                leftToRight = true;
                nextIndex = position - 1;
            } else {
                leftToRight = false;
            }

            for (int i = 0; i < mItemCount; i++) {
                if (i == position || i == nextIndex) {
                    continue;
                }
                if (mPercentMap.get(i, 0.0f) != 1.0f) {
                    dispatchSelectPercent(i, 1.0f, isLeave, true);
                }
            }

            if (leftToRight) {
                dispatchSelectPercent(nextIndex, 1.0f - positionOffset, true, false);
                dispatchDeselectPercent(position, 1.0f - positionOffset, true, false);
            } else {
                // Forward from 1.0 to 1.3: position gets select 0.3 and index 2 gets deselect 0.3.
                // Backward from 1.5 to 1.3: index 2 gets select 0.7 and position gets deselect
                // 0.7.
                if (isLeave) {
                    dispatchSelectPercent(position, positionOffset, true, false);
                    dispatchDeselectPercent(nextIndex, positionOffset, true, false);
                } else {
                    dispatchSelectPercent(nextIndex, 1.0f - positionOffset, false, false);
                    dispatchDeselectPercent(position, 1.0f - positionOffset, false, false);
                }
            }
        }
        mLastPosition = currentPosition;
    }

    /**
     * Passes only when following touch, for the current index, while dragging, or when forced. It
     * stores 1 minus the fraction, so mPercentMap keeps select fractions; for example, deselect
     * 0.3 stores 0.7.
     */
    private void dispatchDeselectPercent(int index, float deselectPercent, boolean isLeave, boolean force) {
        if (mFollowTouch || index == mCurrentIndex || mScrollState == ScrollState.SCROLL_STATE_DRAGGING || force) {
            if (mListener != null) {
                mListener.onDeselectedPercent(index, mItemCount, deselectPercent, isLeave);
            }
            mPercentMap.put(index, 1.0f - deselectPercent);
        }
    }

    /**
     * Also passes for mLastIndex and for a direct neighbour of mCurrentIndex whose stored fraction
     * is not yet 1. Since && binds tighter than ||, that fraction check applies only to the
     * neighbour test.
     */
    private void dispatchSelectPercent(int index, float selectPercent, boolean isLeave, boolean force) {
        if (mFollowTouch || index == mLastIndex ||
                mScrollState == ScrollState.SCROLL_STATE_DRAGGING ||
                (index == mCurrentIndex - 1 || index == mCurrentIndex + 1) && mPercentMap.get(index, 0.0f) != 1.0f ||
                force) {
            if (mListener != null) {
                mListener.onSelectedPercent(index, mItemCount, selectPercent, isLeave);
            }
            mPercentMap.put(index, selectPercent);
        }
    }

    private void notifyDeselected(int index) {
        if (mListener != null) {
            mListener.onDeselected(index, mItemCount);
        }
        mSelectedMap.put(index, false);
    }

    private void notifySelected(int index) {
        if (mListener != null) {
            mListener.onSelected(index, mItemCount);
        }
        mSelectedMap.put(index, true);
    }

    /**
     * Example, moving from 0 to 2: mLastIndex becomes 0 and index 2 gets onDeselected. Index 0 and
     * any other index get onSelected only if mSelectedMap does not already flag them true.
     */
    public void setCurrentIndex(int currentIndex) {
        mLastIndex = mCurrentIndex;
        mCurrentIndex = currentIndex;
        notifyDeselected(mCurrentIndex);

        for (int i = 0; i < mItemCount; i++) {
            if (i == mCurrentIndex) {
                continue;
            }
            if (!mSelectedMap.get(i)) {
                notifySelected(i);
            }
        }
    }

    public void setScrollState(int scrollState) {
        mScrollState = scrollState;
    }

    public void setNavigatorListener(NavigatorHelperListener navigatorListener) {
        mListener = navigatorListener;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /**
     * After clearing, every index reads as unflagged with fraction 0, so the next idle scroll
     * resends all notifications.
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
        mSelectedMap.clear();
        mPercentMap.clear();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public interface NavigatorHelperListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onSelectedPercent(int index, int totalCount, float selectPercent, boolean isLeaveToRight);

        void onDeselectedPercent(int index, int totalCount, float deselectPercent, boolean isEnterFromLeft);
    }
}
