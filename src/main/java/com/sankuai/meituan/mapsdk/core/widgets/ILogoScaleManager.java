/*
 * Declares what a map widget manager must provide for the logo and the scale bar: placing,
 * showing, hiding and reloading the logo, enabling and aligning the scale, and reacting to view
 * size changes. It also receives map lifecycle and camera callbacks from initialize through
 * destroy. The interface holds no state, and any call order is left to implementers and callers.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * desc: Logo、Scale管理接口
 */
public interface ILogoScaleManager {

    /* area of logo */

    void setWidgetState();

    void reloadWidget();

    void hideLogo();

    void setLogoScalePosition(int gravity);

    void setLogoScalePosition(int left, int top, int right, int bottom, int gravity);

    boolean isLogoEnabled();


    /* area of scale */

    void invalidate();

    void setScaleControlsEnabled(boolean enabled);

    boolean isScaleControlsEnabled();

    void setScaleTextAlignment(int scaleTextAlignment);

    void onSizeChanged(int w, int h, int oldW, int oldH);

    void setMapAnimationEnabled(boolean enabled);


    /* area of Map Life Cycle */

    void initialize();

    void onMapLoaded();

    void onMapChanged(int mapChanged, CameraPosition cameraPosition);

    void onCameraChangeBegin(CameraPosition cameraPosition, boolean isTilting, CameraMapGestureType gesture);

    void onCameraChange(CameraPosition cameraPosition, boolean isTilting, CameraMapGestureType gesture);

    void onCameraChangeFinish(CameraPosition cameraPosition, boolean isTilting, CameraMapGestureType gesture);

    void destroy();
}
