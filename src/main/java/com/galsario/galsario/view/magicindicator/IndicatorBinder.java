/*
 * Turns a selection into the callbacks a pager would send: SETTLING, the new index, a float-driven
 * stream of position and offset, then IDLE.
 */
package com.galsario.galsario.view.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 页面被选中时，让 MagicIndicator 以动画从原页移到新页
 */
public class IndicatorBinder {
    private MagicIndicator magicIndicator;
    private ValueAnimator scrollAnimator;
    /**
     * Starts at 0, so selecting page 0 first does nothing.
     */
    private int lastSelectedIndex;
    private int duration = 150;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public IndicatorBinder(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        float from = lastSelectedIndex;
        if (scrollAnimator != null) {
            // 上一次动画未完时从当前位置接着移动
            from = (Float) scrollAnimator.getAnimatedValue();
            // Listeners are removed before cancel because cancel would run onAnimationEnd, which
            // reports IDLE and clears scrollAnimator in the middle of a switch.
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        } else {
            // SETTLING is reported only when no animation is running, so a chained switch stays
            // settling.
            magicIndicator.onPageScrollStateChanged(ScrollState.SCROLL_STATE_SETTLING);
        }
        magicIndicator.onPageSelected(selectedIndex);
        scrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float positionOffsetSum = (Float) animation.getAnimatedValue();
                // The value splits into page and fraction: 2.4 gives position 2 and offset 0.4.
                int position = (int) positionOffsetSum;
                float positionOffset = positionOffsetSum - position;
                // A cast truncates toward zero, so -0.3 first gives 0 and -0.3; this branch turns
                // it into position -1, offset 0.7. An overshooting interpolator can push the value
                // below zero.
                if (positionOffsetSum < 0) {
                    position = position - 1;
                    positionOffset = 1.0f + positionOffset;
                }
                magicIndicator.onPageScrolled(position, positionOffset, 0);
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                magicIndicator.onPageScrollStateChanged(ScrollState.SCROLL_STATE_IDLE);
                // Clearing it marks that no animation is running, so the next switch starts from
                // lastSelectedIndex and reports SETTLING again.
                scrollAnimator = null;
            }
        });
        scrollAnimator.setInterpolator(interpolator);
        scrollAnimator.setDuration(duration);
        scrollAnimator.start();
        lastSelectedIndex = selectedIndex;
    }
}
