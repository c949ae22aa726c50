/*
 * Specialises MultipleStatusView so its empty state offers a button wired to an
 * OnButtonClickListener instead of the retry listener. The overridden showEmpty inflates the empty
 * layout once and hooks its R.id.tv_look_anchor view. It then inserts the layout at child index 0
 * and lets updateVisibility hide the other states.
 */
package com.galsario.galsario.view.multistatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.Logger;

public class AnchorStatusView extends MultipleStatusView {
    private OnButtonClickListener mButtonClickListener;

    public AnchorStatusView(Context context) {
        super(context);
    }

    public AnchorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showEmpty() {
        mViewStatus = STATUS_EMPTY;
        if (mEmptyView == null) {
            mEmptyView = mInflater.inflate(mEmptyLayoutId, null);
            TextView lookAnchor = (TextView) mEmptyView.findViewById(R.id.tv_look_anchor);
            Logger.printInfo("点击了1》。。");
            // The listener field is read at click time, so setOnClickButtonListener works whether
            // it is called before or after the empty view is first shown.
            lookAnchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.printInfo("点击了2》。。");
                    if (mButtonClickListener != null) {
                        mButtonClickListener.onButtonClick();

                    }
                }
            });
            addView(mEmptyView, 0, mLayoutParams);
        }
        updateVisibility(mViewStatus);
    }

    public void setOnClickButtonListener(OnButtonClickListener listener){
        mButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }
}
