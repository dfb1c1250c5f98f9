/*
 * Wraps a VelocityTracker for one gesture at a time. The tracker is obtained lazily on the first
 * event and fed every event. On UP or CANCEL it computes the velocity in pixels per millisecond
 * into velocityX and velocityY, then recycles the tracker. Those fields keep the last gesture's
 * values until the next release.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.Nullable;

public class VelocityHelper {
    public float velocityX;
    public float velocityY;
    @Nullable
    public VelocityTracker velocityTracker;

    public final void trackMotion(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            final VelocityTracker velocity = velocityTracker;
            // A units value of 1 makes the reported velocities pixels per millisecond rather than
            // per second.
            velocity.computeCurrentVelocity(1);
            velocityX = velocity.getXVelocity();
            velocityY = velocity.getYVelocity();
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }
}
