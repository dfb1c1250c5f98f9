// Stand-in for the map SDK's gesture library: two-finger rotation detector.
package com.sankuai.meituan.mapsdk.core.gesture;

public class RotateGestureDetector extends BaseGesture<RotateGestureDetector.OnRotateGestureListener> {
    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector, float deltaAngle, float deltaSpan);

        boolean onRotate(RotateGestureDetector detector, float deltaAngle, float deltaSpan);

        void onRotateEnd(RotateGestureDetector detector, float deltaAngle, float velocity, float velocityY);
    }
}
