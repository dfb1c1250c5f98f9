// Stand-in for the map SDK's gesture library: what every detector exposes (the touch being handled, its focus).
package com.sankuai.meituan.mapsdk.core.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public abstract class BaseGesture<L> {
    public L listener;
    /** The touch event being handled. */
    public MotionEvent currentEvent;
    /** Centre of the fingers on the screen. */
    public PointF focalPoint = new PointF();

    public int getPointersCount() {
        return currentEvent == null ? 0 : currentEvent.getPointerCount();
    }

    /** Takes one touch event; true when the detector used it. */
    public boolean onTouchEvent(MotionEvent event) {
        currentEvent = event;
        if (event != null && event.getPointerCount() > 0) {
            float x = 0;
            float y = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            focalPoint = new PointF(x / event.getPointerCount(), y / event.getPointerCount());
        }
        return false;
    }
}
