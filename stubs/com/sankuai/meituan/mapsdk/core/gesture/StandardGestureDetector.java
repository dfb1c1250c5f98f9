// Stand-in for the map SDK's gesture library: one-finger taps, scrolls and flings, as Android's GestureDetector reports them.
package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.GestureDetector;

public class StandardGestureDetector extends BaseGesture<StandardGestureDetector.StandardOnGestureListener> {
    public interface StandardOnGestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    }

    /** Set while a one-finger (double-tap-and-drag) zoom is going on. */
    public static boolean singleFingerZoomStarted;
}
