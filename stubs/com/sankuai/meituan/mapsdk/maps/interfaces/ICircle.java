// Stand-in for the map SDK's circle contract: what Circle answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface ICircle extends IMapElement {
    void remove();

    String getId();

    void setCenter(LatLng latLng);

    LatLng getCenter();

    void setRadius(double d);

    double getRadius();

    void setStrokeWidth(float f);

    float getStrokeWidth();

    void setStrokeColor(int i);

    int getStrokeColor();

    void setMask(boolean z);

    boolean isMask();

    void setFillColor(int i);

    int getFillColor();

    void setZIndex(float f);

    float getZIndex();

    void setVisible(boolean z);

    boolean isVisible();

    boolean contains(LatLng latLng);

    void setLevel(int i);
}

