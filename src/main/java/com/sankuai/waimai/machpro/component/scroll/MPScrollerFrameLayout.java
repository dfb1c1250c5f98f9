/*
 * Wraps scroll content and lets a script event decide whether this layout should take over a drag.
 * On each intercepted MOVE it sends the finger's offset from the DOWN point and its screen
 * position, all in density-independent units, to the component event named by shouldStartDrag. A
 * true result makes it intercept and stop ancestors from intercepting. With no event name set,
 * plain FrameLayout interception applies.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.DisplayMetricsHelper;
import com.sankuai.waimai.machpro.util.MPUtil;

public class MPScrollerFrameLayout extends FrameLayout {
    public MPScrollComponent component;
    public boolean intercepting = false;
    public String shouldStartDrag;
    public float downRawX;
    public float downRawY;

    public MPScrollerFrameLayout(@NonNull Context context, MPScrollComponent component) {
        super(context);
        this.component = component;
    }

    public void setShouldStartDrag(String bridge) {
        shouldStartDrag = bridge;
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // With an empty event name the switch is skipped, and intercepting keeps whatever value it
        // last had.
        if (!TextUtils.isEmpty(shouldStartDrag)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the DOWN point in raw screen pixels. Dividing by
                    // density converts them, for example 30 px at density 3 becomes 10.
                    float deltaX = event.getRawX() - downRawX;
                    float deltaY = event.getRawY() - downRawY;

                    MachMap map = new MachMap();
                    map.put("x", deltaX / DisplayMetricsHelper.displayMetrics.density);
                    map.put("y", deltaY / DisplayMetricsHelper.displayMetrics.density);
                    map.put("pageX", event.getRawX() / DisplayMetricsHelper.displayMetrics.density);
                    map.put("pageY", event.getRawY() / DisplayMetricsHelper.displayMetrics.density);

                    MachArray bridge = new MachArray();

                    bridge.add(map);
                    // The event's result is converted with MPUtil.toBoolean and decides
                    // interception for this MOVE.
                    intercepting = MPUtil.toBoolean(component.dispatchEvent(shouldStartDrag, bridge));
                    break;
            }

        }

        // Once this returns true the children receive CANCEL, and this layout handles the rest of
        // the gesture.
        if (intercepting) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return intercepting;
        }

        return super.onInterceptTouchEvent(event);
    }
}
