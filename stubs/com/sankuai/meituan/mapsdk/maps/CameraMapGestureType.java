// Stand-in for the map SDK's gesture that moved the camera.
package com.sankuai.meituan.mapsdk.maps;

public enum CameraMapGestureType {
    NONE, PAN, ZOOM, ROTATE, TILT
}
