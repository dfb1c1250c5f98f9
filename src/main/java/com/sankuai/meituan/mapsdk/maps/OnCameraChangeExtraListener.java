/*
 * Adapts the camera change listener to two argument-free hooks. Each change calls onCameraMove and
 * each finished change calls onCameraMoveFinish; the CameraPosition is dropped.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

@Deprecated
public abstract class OnCameraChangeExtraListener implements MTMap.OnCameraChangeListener {

    /**
     * 相机移动
     */
    public abstract void onCameraMove();

    /**
     * 相机移动结束
     */
    public abstract void onCameraMoveFinish();

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        onCameraMove();
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        onCameraMoveFinish();
    }
}
