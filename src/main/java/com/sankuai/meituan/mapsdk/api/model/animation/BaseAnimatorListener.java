/*
 * Forwards platform start, end and cancel events to the listener of the Animation given at
 * construction. The listener is checked for null on every event, so it can be set or cleared after
 * the animator is built.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * 将动画回调转发给 Animation 的监听器
 */
public class BaseAnimatorListener extends AnimatorListenerAdapter {

    public final Animation animation;

    public BaseAnimatorListener(Animation animation) {
        this.animation = animation;
    }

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
        // Only cancel passes the platform Animator through; the start and end callbacks take no
        // argument.
        if (this.animation.listener != null) {
            this.animation.listener.onAnimationCancel(animation);
        }
    }
}
