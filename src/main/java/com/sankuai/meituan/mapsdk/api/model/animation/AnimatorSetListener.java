/*
 * Passes the start, end and cancel callbacks of a platform Animator on to the listener of an
 * Animation. Each callback is skipped while that listener is null.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * 将动画回调转发给 Animation 的监听器
 */
public class AnimatorSetListener extends AnimatorListenerAdapter {

    /**
     * There is no constructor, so this field must be assigned before the listener is attached,
     * because every callback reads through it.
     */
    public Animation animation;

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.animation.listener != null) {
            this.animation.listener.onAnimationStart();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.animation.listener != null) {
            this.animation.listener.onAnimationEnd();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (this.animation.listener != null) {
            this.animation.listener.onAnimationCancel(animation);
        }
    }
}
