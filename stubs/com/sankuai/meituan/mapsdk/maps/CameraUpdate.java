// Stand-in for the map SDK's public camera update value: wraps the change request.
package com.sankuai.meituan.mapsdk.maps;

public class CameraUpdate {
    public final CameraUpdateMessage cameraUpdateMessage;
    /** The same request, under the name the map controllers read it by. */
    public final CameraUpdateMessage cameraParams;

    public CameraUpdate(CameraUpdateMessage message) {
        this.cameraUpdateMessage = message;
        this.cameraParams = message;
    }
}
