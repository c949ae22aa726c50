/*
 * Static shortcut that lets PtrHandler implementations run the library's default pull-down check
 * with a PtrFrame.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * 内容已滚到顶部时才可下拉
     */
    public static boolean canPullDown(PtrFrame frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
