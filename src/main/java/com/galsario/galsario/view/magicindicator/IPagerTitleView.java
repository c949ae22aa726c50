package com.galsario.galsario.view.magicindicator;

/**
 * CommonNavigator 里的标题
 */
public interface IPagerTitleView {

    /**
     * 正在成为当前页，enterPercent 为 1 时已是当前页
     */
    void onEnter(float enterPercent);

    /**
     * 正在离开当前页，leavePercent 为 1 时已完全离开
     */
    void onLeave(float leavePercent);
}
