// Stand-in for the map SDK's base of every element drawn on a map (markers, lines, overlays).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IMapElement {
    String getId();

    void remove();

    boolean isVisible();

    void setVisible(boolean visible);

    float getZIndex();

    void setZIndex(float zIndex);

    Object getTag();

    void setTag(Object tag);
}
