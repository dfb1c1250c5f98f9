// Stand-in for the map SDK's heat map contract: what HeatOverlay answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import java.util.List;

public interface IHeatOverlay extends IMapElement {
    String getId();

    List<LatLng> getPoints();

    int getRadius();

    float getZIndex();

    boolean isVisible();

    void remove();

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

    void updateHeatOverlay(HeatOverlayOptions heatOverlayOptions);
}

