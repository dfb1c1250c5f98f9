// Stand-in for the map engine's Circle contract (what MTCircle answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface IMTCircle extends com.sankuai.meituan.mapsdk.maps.interfaces.ICircle, IMTJNIObject {
    boolean contains(LatLng p);

    void initJNIInstance(long ptr);

    void setCenter(LatLng center);

    void setFillColor(int color);

    void setLevel(int level);

    void setMask(boolean isMask);

    void setRadius(double radius);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

    LatLng getCenter();

    int getFillColor();

    double getRadius();

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    boolean isMask();

    boolean isVisible();
}
