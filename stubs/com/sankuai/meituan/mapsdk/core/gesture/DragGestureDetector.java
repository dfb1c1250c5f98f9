// Stand-in for the map SDK's gesture library: one-finger drag detector.
package com.sankuai.meituan.mapsdk.core.gesture;

public class DragGestureDetector extends BaseGesture<DragGestureDetector.OnDragGestureListener> {
    public interface OnDragGestureListener {
        boolean onDrag(int screenX, int screenY, int action);
    }
}
