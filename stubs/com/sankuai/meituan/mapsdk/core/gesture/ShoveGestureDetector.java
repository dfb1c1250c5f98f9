// Stand-in for the map SDK's gesture library: two-finger vertical shove (tilt) detector.
package com.sankuai.meituan.mapsdk.core.gesture;

public class ShoveGestureDetector extends BaseGesture<ShoveGestureDetector.OnShoveGestureListener> {
    public interface OnShoveGestureListener {
        boolean onShoveBegin(ShoveGestureDetector detector);

        boolean onShove(ShoveGestureDetector detector, float delta, float velocity);

        void onShoveEnd(ShoveGestureDetector detector, float velX, float velY);
    }
}
