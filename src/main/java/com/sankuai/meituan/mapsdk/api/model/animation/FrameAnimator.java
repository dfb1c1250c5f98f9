/*
 * Plays a frame animation on a pictorial by animating an Integer index across the FrameAnimation's
 * bitmap frames and setting the icon for each index. The constructor copies timing from the
 * description and registers two listeners. One forwards start, end and cancel; the other swaps the
 * icon and then forwards the update. Unlike the other animators here, cancel leaves the update
 * listener registered.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

import java.util.Objects;

/**
 * 帧动画 通过连续播放图片达到动画效果
 */
public class FrameAnimator extends ValueAnimator {

    public FrameAnimation animation;
    public IPictorial pictorial;
    /**
     * This is the same array as animation.frames, and the index range is fixed from its length at
     * construction.
     */
    public BitmapDescriptor[] frames;

    public FrameAnimator(IPictorial pictorial, FrameAnimation animation) {
        this.pictorial = pictorial;
        this.animation = animation;
        this.frames = animation.frames;
        this.setDuration(animation.duration);
        Objects.requireNonNull(this.animation);
        this.setRepeatCount(0);
        this.setInterpolator(this.animation.interpolator);
        this.setRepeatMode(this.animation.repeatMode == Animation.RepeatMode.RESTART ?
                ValueAnimator.RESTART : ValueAnimator.REVERSE);
        // Integer values make the platform use an integer evaluator that truncates. With 4 frames
        // and a linear interpolator, the index is 1 at fraction 0.5 (1.5 truncated), and frame 3
        // appears only at fraction 1.0.
        this.setObjectValues(0, frames.length - 1);
        this.addListener(new AnimatorListenerAdapter() {
            /**
             * 动画开始回调
             * @param animator
             */
            @Override
            public final void onAnimationStart(Animator animator) {
                if (FrameAnimator.this.animation.listener != null) {
                    FrameAnimator.this.animation.listener.onAnimationStart();
                }
            }

            /**
             * 动画播放结束回调
             * @param animator
             */
            @Override
            public final void onAnimationEnd(Animator animator) {
                if (FrameAnimator.this.animation.listener != null) {
                    FrameAnimator.this.animation.listener.onAnimationEnd();
                }
            }

            /**
             * 动画停止回调
             * @param animator
             */
            @Override
            public final void onAnimationCancel(Animator animator) {
                if (FrameAnimator.this.animation.listener != null) {
                    FrameAnimator.this.animation.listener.onAnimationCancel(animator);
                }
            }
        });

        this.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                //帧动画是离散动画 直接获取当前帧即可
                int curIndex = (Integer) animator.getAnimatedValue();
                // The icon is set on every frame, even when the truncated index is the same as on
                // the previous frame.
                pictorial.setIcon(frames[curIndex]);
                if (FrameAnimator.this.animation.listener != null) {
                    FrameAnimator.this.animation.listener.onAnimationUpdate(animator);
                }
            }
        });
    }

    /**
     * 停止动画
     */
    @Override
    public final void cancel() {
        // A no-op when idle. When running, listeners get cancel and then end, and the update
        // listener stays, so a later start still swaps icons.
        if (isRunning()) {
            super.cancel();
        }
    }
}
