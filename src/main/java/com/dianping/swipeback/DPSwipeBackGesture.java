/*
 * Turns a rightward swipe into a back press on the activity. onScroll stores the gesture's start
 * point in startX and startY and sets isSwiping from the shape of the scroll. onFling then reads
 * isSwiping and calls onBackPressed on a fast rightward fling. A scroll in the same gesture must
 * come before the fling for it to act, and scrolling alone never consumes events.
 */
package com.dianping.swipeback;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DPSwipeBackGesture implements GestureDetector.OnGestureListener {
    public ArrayList ignoredViews;
    public boolean isSwiping;
    public Activity activity;
    public ArrayList touchTargets = new ArrayList();
    public float startX;
    public float startY;

    public DPSwipeBackGesture(Activity activity) {
        this.ignoredViews = new ArrayList();
        isSwiping = false;
        // With a null activity the field stays null, and onFling then always returns false.
        if (activity != null) {
            this.activity = activity;
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent originEvent, MotionEvent currentEvent, float x, float y) {
        if (originEvent == null || currentEvent == null) {
            return false;
        } else if (this.activity == null) {
            return false;
        } else {
            float endX = currentEvent.getRawX();
            float endY = currentEvent.getRawY();
            float deltaX = Math.abs(endX - this.startX);
            float deltaY = Math.abs(endY - startY);
            if (this.startX > 80) {
                if (endX > this.startX && deltaX > 150 && deltaY < (66f / 150) * deltaX) {
                }
            }
            // x is the horizontal fling velocity in pixels per second. Only a fling faster than
            // 800 to the right, more horizontal than vertical, after a scroll that set isSwiping,
            // leads to a back press.
            if (x > 800 && Math.abs(y) < Math.abs(x) && isSwiping) {
                this.activity.onBackPressed();
                return true;
            }
            return false;
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent currentEvent, float x, float y) {
        if (motionEvent == null || currentEvent == null) {
            return false;
        } else {
            float startX = motionEvent.getRawX();
            float startY = motionEvent.getRawY();
            float endX = currentEvent.getRawX();
            float endY = currentEvent.getRawY();
            this.startX = startX;
            this.startY = startY;
            float deltaX = Math.abs(endX - this.startX);
            // Example: a start at x 100 and an end at x 300 give a deltaX of 200. deltaY must then
            // stay under 88 (0.44 × 200) for isSwiping to become true.
            float deltaY = Math.abs(endY - startY);

            // 从左往右慢慢滑动  则滑动有效
            if (endX > this.startX && deltaX > 150 && deltaY < (66f / 150) * deltaX) {
                isSwiping = (true);
            } else {
                isSwiping = (false);
            }
            return false;
        }
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public interface GestureScrollListener {
        @NonNull
        List<String> getHorizontalScrollViewNames();
    }

    public interface GestureSupportListener {
        boolean isSupportSwipeBack();
    }
}
