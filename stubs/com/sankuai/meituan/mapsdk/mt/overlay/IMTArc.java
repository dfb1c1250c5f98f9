// Stand-in for the map engine's Arc contract (what MTArc answers).
package com.sankuai.meituan.mapsdk.mt.overlay;



public interface IMTArc extends com.sankuai.meituan.mapsdk.maps.interfaces.IArc, IMTJNIObject {
    void initJNIInstance(long context);

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    boolean isVisible();
}
