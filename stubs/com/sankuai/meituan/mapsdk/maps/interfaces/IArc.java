// Stand-in for the map SDK's arc contract: what Arc answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public interface IArc extends IMapElement {
    LatLngBounds getBounds();

    String getId();

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    boolean isVisible();

    void remove();

    void setStrokeColor(int i);

    void setStrokeWidth(float f);

    void setVisible(boolean z);

    void setZIndex(float f);

    void setLevel(int i);

    float[] getGradientColorPercentage();

    int[] getGradientColors();

    void setGradientColors(float[] fArr, int[] iArr);
}

