// Stand-in for the map SDK's gesture library: two-finger (or quick-scale) zoom detector.
package com.sankuai.meituan.mapsdk.core.gesture;

public class StandardScaleGestureDetector extends BaseGesture<StandardScaleGestureDetector.StandardOnScaleGestureListener> {
    public interface StandardOnScaleGestureListener {
        boolean onScaleBegin(StandardScaleGestureDetector detector);

        boolean onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY);
    }

    /** Span change since the last event (1 = none). */
    public float scaleFactor = 1f;
}
