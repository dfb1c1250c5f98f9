/*
 * Turns an Animation config into a ValueAnimator for a marker. The constructor copies the timing
 * settings and installs two listeners. Subclasses set the value range and implement applyValue,
 * which writes each frame's value onto the marker.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

public abstract class MTBaseAnimator extends ValueAnimator {

    public IMarker marker;

    /**
     * 将动画配置，设置为 ValueAnimator
     *
     * @param marker：    属性对象
     * @param animation： 动画配置
     */
    public MTBaseAnimator(IMarker marker, Animation animation) {

        this.marker = marker;

        setDuration(animation.duration);
        // With repeat count 0 the animation plays once, so the repeat mode set below only matters
        // if a repeat count is set later.
        setRepeatCount(0);
        setInterpolator(animation.interpolator);
        setRepeatMode(animation.repeatMode == Animation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);

        addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationCancel(Animator animator) {

                // The listener is read at each event rather than stored, so one assigned to the
                // config after construction still gets callbacks.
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

                // The marker is updated before the config's listener runs, so that listener sees
                // the new value already applied.
                applyValue(valueAnimator);

                Animation.AnimationListener animationListener = animation.listener;
                if (animationListener != null) {
                    animationListener.onAnimationUpdate(valueAnimator);
                }
            }
        });
    }

    /**
     * 动画值处理
     *
     * @param valueAnimator：具体动画
     */
    public abstract void applyValue(ValueAnimator valueAnimator);

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {

        // Cancelling an idle animator does nothing, and its update listeners stay in place.
        if (!isRunning()) {
            return;
        }

        super.cancel();
        // This also drops the listener that calls applyValue, so after a cancel while running,
        // restarting no longer moves the marker or reports updates.
        super.removeAllUpdateListeners();
    }
}
