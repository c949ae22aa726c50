/*
 * Pull-to-refresh frame that, after PtrHeaderFrameLayout installs its classic header, sets a
 * PtrLoadingHeaderView as header, registers it for UI callbacks and sets resistance 3.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PtrCommonFrameLayout extends PtrHeaderFrameLayout {

    public PtrCommonFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrCommonFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrCommonFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader();
    }

    /**
     * Both classes keep initHeader private, so each constructor runs the superclass version first
     * and then this one. getHeader still returns the classic header.
     */
    private void initHeader() {
        final PtrLoadingHeaderView header = new PtrLoadingHeaderView(getContext());
        setHeaderView(header);
        addUIHandler(header);
        setResistance(3f);
    }

}
