/*
 * Models a marker animation meant to group others; it changes no property itself. Its
 * AnimationListenerForwarder relays an animator's start, end and cancel events to the listener of
 * an assigned Animation config.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.AnimationSet;

import java.util.ArrayList;

public class MTAnimatorSet extends MTBaseAnimator {

    /**
     * 动画集合
     *
     * @param marker：    属性对象
     * @param animation： 动画配置
     */
    public MTAnimatorSet(IMarker marker, Animation animation) {

        super(marker, animation);

        new ArrayList<>();

        // The cast throws ClassCastException unless the config is an AnimationSet.
        AnimationSet animationSet = (AnimationSet) animation;

        // 始终抛出空指针异常
        throw new NullPointerException();
    }

    /**
     * Empty because a set drives no marker property; the base update listener still forwards each
     * update to the config's listener.
     */
    @Override
    public final void applyValue(ValueAnimator valueAnimator) {

        // 该动画没有属性更改
    }

    @Override
    public final void cancel() {

        throw new NullPointerException();
    }

    @Override
    public final void start() {

        throw new NullPointerException();
    }

    /**
     * Reads animation.listener at each event, so the animation field must be assigned before any
     * event arrives, and a listener swapped in later is picked up.
     */
    public static class AnimationListenerForwarder extends AnimatorListenerAdapter {

        @Override
        public final void onAnimationCancel(Animator animator) {

            // Cancel passes the animator on, while end and start pass nothing.
            Animation.AnimationListener animationListener = animation.listener;

            if (animationListener != null) {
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
}
