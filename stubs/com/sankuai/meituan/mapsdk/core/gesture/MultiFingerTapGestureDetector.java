// Stand-in for the map SDK's gesture library: tap with several fingers detector.
package com.sankuai.meituan.mapsdk.core.gesture;

public class MultiFingerTapGestureDetector extends BaseGesture<MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener> {
    public interface OnMultiFingerTapGestureListener {
        boolean onMultiFingerTap(MultiFingerTapGestureDetector detector, int fingerCount);
    }
}
