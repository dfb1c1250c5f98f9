// Stand-in for the map SDK's animation description: type, duration, interpolator, repeat mode and listener.
package com.sankuai.meituan.mapsdk.maps.model.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class Animation {
    public enum AnimationType {
        SET, ALPHA, SCALE, ROTATE, TRANSLATE, EMERGE, FRAME
    }

    public enum RepeatMode {
        RESTART, REVERSE
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel(Animator animator);

        void onAnimationUpdate(ValueAnimator animator);
    }

    public AnimationType animationType;
    public long duration = 250;
    public Interpolator interpolator = new LinearInterpolator();
    public RepeatMode repeatMode = RepeatMode.RESTART;
    public AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
}
