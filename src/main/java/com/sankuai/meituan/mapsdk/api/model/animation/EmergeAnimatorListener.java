/*
 * Forwards platform start, end and cancel events to the listener of the EmergeAnimation it was
 * built with, skipping any event while that listener is null. EmergeAnimator registers one of
 * these in its constructor.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;

/**
 * 将生长动画回调转发给 EmergeAnimation 的监听器
 */
public class EmergeAnimatorListener extends AnimatorListenerAdapter {

    public final EmergeAnimation animation;

    public EmergeAnimatorListener(EmergeAnimation animation) {
        this.animation = animation;
    }
    /**
     * 动画开始回调
     * @param animation
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.animation.listener != null) {
            this.animation.listener.onAnimationStart();
        }
    }

    /**
     * 动画播放结束回调
     * @param animation
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.animation.listener != null) {
            this.animation.listener.onAnimationEnd();
        }
    }

    /**
     * 动画停止回调
     * @param animation
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        if (this.animation.listener != null) {
            // Cancelling a running platform animator also ends it, so the listener receives
            // onAnimationCancel followed by onAnimationEnd.
            this.animation.listener.onAnimationCancel(animation);
        }
    }
}
