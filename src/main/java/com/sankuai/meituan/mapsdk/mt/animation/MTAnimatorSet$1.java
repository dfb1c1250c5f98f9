package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * Forwards lifecycle events to the listener of animation, which must be set before any event
 * fires.
 */
public class MTAnimatorSet$1 extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationCancel(Animator animator) {

        Animation.AnimationListener animationListener = animation.listener;

        if (animationListener != null) {
            // Only cancel passes the animator on; end and start call the listener with no
            // arguments.
            animationListener.onAnimationCancel(animator);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        Animation.AnimationListener animationListener = animation.listener;

        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {

        Animation.AnimationListener animationListener = animation.listener;

        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
    }

    public Animation animation;

}
