// Stand-in for the map SDK's gesture library: two-finger sideways shove detector.
package com.sankuai.meituan.mapsdk.core.gesture;

public class SidewaysShoveGestureDetector extends BaseGesture<SidewaysShoveGestureDetector.OnSidewaysShoveGestureListener> {
    public interface OnSidewaysShoveGestureListener {
        boolean onSidewaysShoveBegin(SidewaysShoveGestureDetector detector);

        boolean onSidewaysShove(SidewaysShoveGestureDetector detector, float delta, float velocity);

        void onSidewaysShoveEnd(SidewaysShoveGestureDetector detector, float velX, float velY);
    }
}
