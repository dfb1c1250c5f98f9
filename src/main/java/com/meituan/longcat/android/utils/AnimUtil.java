/*
 * Runs an integer ValueAnimator between two values over the given duration. On each frame it
 * rewrites the view's left and right padding from the current value, the view's width and its
 * existing right padding, keeping top and bottom padding.
 */
package com.meituan.longcat.android.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * @功能：动画工具类
 */
public class AnimUtil {

    public static void animateViewValue(View view, int from, int to,
                                        long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            int width = (int) (view.getWidth());
            int right = view.getPaddingRight();
            int top = view.getPaddingTop();
            int bottom = view.getPaddingBottom();
            // Right padding is read fresh each frame, so each frame builds on the last. For
            // example, with width 100, right padding 0 and value 10, left becomes 110 and right
            // becomes -90.
            view.setPadding(value + width - right, top, value - width + right, bottom);
        });
        animator.start();
    }
}
