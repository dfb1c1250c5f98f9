/*
 * Drives the floating window's position from a ValueAnimator, writing each animated integer into
 * the manager's shared position point and copying it onto floatingView. Modes 0 and 1 slide
 * horizontally with a vertical clamp and, on reaching their off-screen end value, collapse the
 * window into an edge arrow. Mode 2 moves x only, and any other mode moves y only. The animator
 * must produce Integer values, since each frame casts getAnimatedValue() to Integer.
 */
package com.meituan.longcat.android.call;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

public final class FloatingWindowAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final FloatingWindowManager manager;

    public FloatingWindowAnimListener(FloatingWindowManager floatingWindowManager, int mode) {
        this.mode = mode;
        this.manager = floatingWindowManager;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FloatingWindowManager floatingWindowManager = this.manager;
        switch (this.mode) {
            case 0:
                floatingWindowManager.position.x = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // Vertical clamp: the bottom bound keeps 147dp of window plus 207dp of margin
                // above the screen bottom, and the top bound is 105dp. Example with screenHeight
                // 2400 and dpToPx giving 441 and 621: the threshold is 1779, so y 1500
                // (1500+441=1941) becomes 2400-441-621=1338 plus the status bar height.
                if (floatingWindowManager.position.y + floatingWindowManager.dpToPx(147.0f) > (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(207.0f))) {
                    floatingWindowManager.position.y = (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(147.0f)) - floatingWindowManager.dpToPx(207.0f);
                    Point point = floatingWindowManager.position;
                    point.y = floatingWindowManager.getStatusBarHeight() + point.y;
                } else if (floatingWindowManager.position.y < floatingWindowManager.dpToPx(105.0f)) {
                    floatingWindowManager.position.y = floatingWindowManager.dpToPx(105.0f);
                }
                floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                // Collapse fires only when the animated x equals -floatingWidth exactly, so the
                // animator for mode 0 must end on that value. The container then hides, the right
                // arrow appears and x is parked at 0.
                if (floatingWindowManager.position.x == (-floatingWindowManager.floatingWidth)) {
                    floatingWindowManager.container.setVisibility(View.GONE);
                    floatingWindowManager.rightArrow.setVisibility(View.VISIBLE);
                    floatingWindowManager.position.x = 0;
                    if (floatingWindowManager.position.y + floatingWindowManager.dpToPx(147.0f) > (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(207.0f))) {
                        floatingWindowManager.position.y = (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(147.0f)) - floatingWindowManager.dpToPx(207.0f);
                        Point point2 = floatingWindowManager.position;
                        point2.y = floatingWindowManager.getStatusBarHeight() + point2.y;
                    } else if (floatingWindowManager.position.y < floatingWindowManager.dpToPx(105.0f)) {
                        floatingWindowManager.position.y = floatingWindowManager.dpToPx(105.0f);
                    }
                    floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                    floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                    return;
                }
                return;
            case 1:
                floatingWindowManager.position.x = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                if (floatingWindowManager.position.y + floatingWindowManager.dpToPx(147.0f) > (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(207.0f))) {
                    floatingWindowManager.position.y = (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(147.0f)) - floatingWindowManager.dpToPx(207.0f);
                    Point point3 = floatingWindowManager.position;
                    point3.y = floatingWindowManager.getStatusBarHeight() + point3.y;
                } else if (floatingWindowManager.position.y < floatingWindowManager.dpToPx(105.0f)) {
                    floatingWindowManager.position.y = floatingWindowManager.dpToPx(105.0f);
                }
                floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                // Mirror of mode 0 for the right side: reaching exactly screenWidth hides the
                // container, shows the left arrow and parks x 20dp inside the right edge, e.g.
                // 1080-60=1020 when 20dp is 60px.
                if (floatingWindowManager.position.x == floatingWindowManager.screenWidth) {
                    floatingWindowManager.container.setVisibility(View.GONE);
                    floatingWindowManager.leftArrow.setVisibility(View.VISIBLE);
                    floatingWindowManager.position.x = floatingWindowManager.screenWidth - floatingWindowManager.dpToPx(20.0f);
                    if (floatingWindowManager.position.y + floatingWindowManager.dpToPx(147.0f) > (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(207.0f))) {
                        floatingWindowManager.position.y = (floatingWindowManager.screenHeight - floatingWindowManager.dpToPx(147.0f)) - floatingWindowManager.dpToPx(207.0f);
                        Point point4 = floatingWindowManager.position;
                        point4.y = floatingWindowManager.getStatusBarHeight() + point4.y;
                    } else if (floatingWindowManager.position.y < floatingWindowManager.dpToPx(105.0f)) {
                        floatingWindowManager.position.y = floatingWindowManager.dpToPx(105.0f);
                    }
                    floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                    floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                    return;
                }
                return;
            // Mode 2 moves x without the vertical clamp or the collapse check, so this path never
            // turns the window into an arrow.
            case 2:
                floatingWindowManager.position.x = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                return;
            // Any mode above 2 animates y and leaves x as it stands, again with no clamp.
            default:
                floatingWindowManager.position.y = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                return;
        }
    }
}
