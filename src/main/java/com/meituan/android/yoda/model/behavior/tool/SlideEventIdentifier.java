/*
 * Classifies one gesture as a slide or not: trackEvent saves the raw position and wall-clock time
 * on ACTION_DOWN, and on ACTION_UP sets isSlide only when the press outlasted the tap timeout and
 * moved beyond the touch slop on either axis.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 通过MotionEvent来判断当次Touch事件是否为滚动事件
 */
class SlideEventIdentifier {

    public int touchSlop = 0;
    public float downX;
    public float downY;
    public long downTime;
    public boolean isSlide = false;

    public SlideEventIdentifier(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context.getApplicationContext());
        // Touch slop scaled for the screen density, in pixels.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public final void trackEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isSlide = false;
            downX = event.getRawX();
            downY = event.getRawY();
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both conditions are required, so a long press that moves less than the slop and a
            // fast flick shorter than the tap timeout are both treated as not a slide.
            isSlide = (System.currentTimeMillis() - downTime) > ViewConfiguration.getTapTimeout() &&
                    (Math.abs(event.getRawX() - downX) > touchSlop ||
                            Math.abs(event.getRawY() - downY) > touchSlop);
        }
    }
}
