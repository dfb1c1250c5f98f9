// Stand-in for the map SDK's camera change request handed to the render engine (target position or zoom step).
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public class CameraUpdateMessage {
    public static final int TYPE_POSITION = 0;
    public static final int TYPE_ZOOM_IN = 1;
    public static final int TYPE_ZOOM_OUT = 2;

    public int type = TYPE_POSITION;
    public CameraPosition cameraPosition;

    public CameraUpdateMessage() {
    }

    public CameraUpdateMessage(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void zoomIn() {
        this.type = TYPE_ZOOM_IN;
    }

    public void zoomOut() {
        this.type = TYPE_ZOOM_OUT;
    }

    public int getType() {
        return type;
    }
}
