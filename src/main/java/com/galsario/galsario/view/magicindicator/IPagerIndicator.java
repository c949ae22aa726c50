/*
 * Receives title bounds from CommonNavigator after each layout, then scroll progress to place
 * itself.
 */
package com.galsario.galsario.view.magicindicator;

import java.util.List;

/**
 * CommonNavigator 里跟随页面移动的指示器
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 标题布局完成后给出各标题的位置
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
