/*
 * Base for marker animators. The constructor copies duration, interpolator and repeat mode from
 * the Animation and forwards lifecycle events through BaseAnimatorListener. On every frame it
 * calls the subclass's applyAnimatedValue and then the Animation's own update listener. Subclasses
 * only set the value range and write the animated value to the marker.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * 作用于 Marker 的动画基类
 */
public abstract class BaseAnimator extends ValueAnimator {

    public IMarkerExt marker;

    public BaseAnimator(IMarkerExt target, final Animation animation) {
        marker = target;
        this.setDuration(animation.duration);
        this.setRepeatCount(0);
        this.setInterpolator(animation.interpolator);

        this.setRepeatMode(animation.repeatMode == Animation.RepeatMode.RESTART ?
                ValueAnimator.RESTART : ValueAnimator.REVERSE);
        this.addListener(new BaseAnimatorListener(animation));
        this.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                // Applying the value first means the listener sees the marker already moved or
                // faded for this frame.
                applyAnimatedValue(animator);
                if (animation.listener != null) {

                    animation.listener.onAnimationUpdate(animator);
                }
            }
        });
    }

    public abstract void applyAnimatedValue(ValueAnimator animation);

    public void start() {
        super.start();
    }

    /**
     * Does nothing unless the animator is running. Otherwise the platform reports cancel and then
     * end to listeners, and all update listeners are removed, so starting it again would no longer
     * change the marker.
     */
    public void cancel() {
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }
}
