// Stand-in for the map SDK's camera arithmetic: the position a camera update leads to.
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public final class Transform {
    private Transform() {
    }

    /** A target position is taken as is; a zoom step moves the engine's current camera by one level. */
    public static CameraPosition toCameraPosition(IRenderEngine engine, CameraUpdate update) {
        CameraUpdateMessage message = update == null ? null : update.cameraUpdateMessage;
        if (message == null) {
            return null;
        }
        if (message.cameraPosition != null) {
            return message.cameraPosition;
        }
        CameraPosition current = engine == null ? null : engine.getCameraPosition();
        if (current == null) {
            return null;
        }
        float step = message.type == CameraUpdateMessage.TYPE_ZOOM_IN ? 1.0f : message.type == CameraUpdateMessage.TYPE_ZOOM_OUT ? -1.0f : 0.0f;
        return new CameraPosition(current.target, current.zoom + step, current.tilt, current.bearing);
    }
}
