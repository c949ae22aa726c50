/*
 * Supplies CommonNavigator's titles and indicator. Both results are cast to View there, so
 * implementations must return View subclasses.
 */
package com.galsario.galsario.view.magicindicator;

import android.content.Context;

/**
 * 给 CommonNavigator 提供标题数、各个标题和指示器
 */
public abstract class IndicatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
