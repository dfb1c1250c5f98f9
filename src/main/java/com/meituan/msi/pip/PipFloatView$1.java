package com.meituan.msi.pip;

import android.animation.ValueAnimator;
import android.graphics.Point;

import java.util.Objects;

/**
 * The animated values must be Points, such as those from PointEvaluator, or the cast throws.
 */
class PipFloatView$1 implements ValueAnimator.AnimatorUpdateListener {

    public PipFloatView floatView;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Point animatedValue = (Point) valueAnimator.getAnimatedValue();
        PipFloatView floatView = this.floatView;
        int x = animatedValue.x;
        // Throws NullPointerException when floatView was never assigned.
        Objects.requireNonNull(floatView);
    }
}
