// Stand-in for the map SDK's engine camera event contract.
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public interface InnerOnCameraChangeListener {
    void onCameraChange(CameraPosition cameraPosition);

    void onCameraChangeBegin(CameraPosition cameraPosition);

    void onCameraChangeFinish(CameraPosition cameraPosition);
}
