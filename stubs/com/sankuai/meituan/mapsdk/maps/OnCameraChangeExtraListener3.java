// Stand-in for the map SDK's camera listener that is also told when a change begins.
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public interface OnCameraChangeExtraListener3 extends OnCameraChangeExtraListener2 {
    void onCameraChangeBegin(CameraPosition cameraPosition, boolean byGesture, CameraMapGestureType gestureType);
}
