// Stand-in for overscroll-decor (me.everything.android.ui.overscroll): the bounce at a list's ends is a visual effect only, so setting it up does nothing here.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;

public class OverScrollDecoratorHelper {

    /**
     * 列表两端的回弹效果，这里不做任何事
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }
}
