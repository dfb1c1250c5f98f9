// Stand-in for the map engine's Arrow contract (what MTArrow answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import java.util.List;

public interface IMTArrow extends com.sankuai.meituan.mapsdk.maps.interfaces.IArrow, IMTJNIObject {
    void initJNIInstance(long ptr);

    void setAlpha(float alpha);

    void setMaxZoomLevel(float zoomLevel);

    void setMinZoomLevel(float zoomLevel);

    void setOpacity(float opacity);

    void setOutlineColor(int outlineColor);

    void setOutlineWidth(float outlineWidth);

    void setPoints(List<LatLng> points, float width);

    void setTopSurfaceColor(int color);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

    float getAlpha();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    Object getObject();

    float getOpacity();

    int getOutlineColor();

    float getOutlineWidth();

    List<LatLng> getPoints();

    int getTopSurfaceColor();

    float getZIndex();

    boolean isVisible();

    void setObject(Object object);
}
