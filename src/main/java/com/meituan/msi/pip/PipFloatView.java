/*
 * Touch listener that never consumes touches, plus Point animation helpers: PointEvaluator
 * interpolates between two Points, and MoveUpdateListener reads each interpolated Point from a
 * ValueAnimator.
 */
package com.meituan.msi.pip;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

class PipFloatView
        implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the view's other handlers still receive
        // it.
        return false;
    }

    public static class PointEvaluator implements TypeEvaluator {

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPoint = (Point) startValue;
            Point endPoint = (Point) endValue;
            // Example: start (0,0), end (100,40) and fraction 0.5 give (50,20); the int cast
            // truncates toward zero.
            int x = (int) (startPoint.x + fraction * (endPoint.x - startPoint.x));
            int y = (int) (startPoint.y + fraction * (endPoint.y - startPoint.y));
            return new Point(x, y);
        }

    }

        static class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

            public PipFloatView floatView;

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point animatedValue = (Point) valueAnimator.getAnimatedValue();
                PipFloatView floatView = this.floatView;
                int x = animatedValue.x;
                // Throws NullPointerException if floatView was never assigned.
                Objects.requireNonNull(floatView);
            }
        }
}
