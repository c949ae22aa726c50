/*
 * PtrFrame subclass whose constructors each create a PtrClassicHeader, set it as the header view
 * and register it for UI callbacks. getHeader exposes it, and the two setters forward last-update
 * settings to it.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PtrHeaderFrameLayout extends PtrFrame {
    private PtrClassicHeader mHeaderView;

    public PtrHeaderFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrHeaderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrHeaderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader();
    }


    private void initHeader() {
        mHeaderView = new PtrClassicHeader(getContext());
        setHeaderView(mHeaderView);
        addUIHandler(mHeaderView);
    }


    /**
     * Returns the header created here even if a subclass later sets another header view.
     */
    public PtrClassicHeader getHeader() {
        return mHeaderView;
    }

    public void setLastUpdateTimeKey(String key) {
        if (mHeaderView != null) mHeaderView.setLastUpdateTimeKey(key);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (mHeaderView != null) mHeaderView.setLastUpdateTimeRelateObject(object);
    }
}
