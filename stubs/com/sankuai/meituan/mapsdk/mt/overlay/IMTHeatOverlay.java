// Stand-in for the map engine's HeatOverlay contract (what MTHeatOverlay answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import java.util.List;

public interface IMTHeatOverlay extends com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay, IMTJNIObject {
    List<LatLng> getPoints();

    int getRadius();

    void initJNIInstance(long jniEngine);

    float getZIndex();

    boolean isVisible();

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

    void updateHeatOverlay(HeatOverlayOptions options);
}
