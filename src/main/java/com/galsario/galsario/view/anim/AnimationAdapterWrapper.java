/*
 * Wraps an AnimationAdapter and adds a scale-up from half size on each bind. The inner adapter
 * starts its own fade during the forwarded bind, so both effects play together, each with its own
 * first-only tracking.
 */
package com.galsario.galsario.view.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 再包一层 AnimationAdapter，条目绑定时从半大放大到原大
 */
public class AnimationAdapterWrapper extends AnimationAdapter {

    public AnimationAdapterWrapper(AnimationAdapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
    }
}
