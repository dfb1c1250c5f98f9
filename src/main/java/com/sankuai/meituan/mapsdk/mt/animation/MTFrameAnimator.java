/*
 * Swaps a pictorial's icon through a sequence of bitmaps over the animation's duration. It
 * animates an integer index from 0 to the last frame and sets the icon at that index on each
 * update. Start, end, cancel and update events also go to the config's listener.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class MTFrameAnimator extends ValueAnimator {

    public final IPictorial pictorial;

    public final FrameAnimation animation;

    // 动画帧
    public final BitmapDescriptor[] frames;

    /**
     * 创建一个帧动画对象
     *
     * @param pictorial： 图钉
     * @param animation： 动画配置
     */
    public MTFrameAnimator(IPictorial pictorial, FrameAnimation animation) {

        this.pictorial = pictorial;
        this.animation = animation;
        // The array is kept by reference, so later changes to the config's frames array show up in
        // this animator.
        this.frames = animation.frames;

        setDuration(animation.duration);
        setRepeatCount(0);
        setInterpolator(animation.interpolator);
        setRepeatMode(animation.repeatMode == Animation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);

        // Example with 4 frames: the index runs 0 to 3. With a linear interpolator the integer
        // value is truncated, so frames 0, 1 and 2 each show for about a third of the time and
        // frame 3 appears only at the end. An empty array makes the first update index frames[0]
        // and throw.
        setObjectValues(0, frames.length - 1);

        addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationCancel(Animator animator) {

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
        });

        addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {

                pictorial.setIcon(frames[(Integer) valueAnimator.getAnimatedValue()]);

                Animation.AnimationListener animationListener = animation.listener;
                if (animationListener != null) {
                    animationListener.onAnimationUpdate(valueAnimator);
                }
            }
        });
    }

    @Override
    public final void cancel() {

        // Unlike the other animators, cancel keeps the update listener, so this animator can be
        // started again after a cancel.
        if (!isRunning()) {
            return;
        }

        super.cancel();
    }
}
