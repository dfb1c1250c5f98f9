// Stand-in for the map SDK's base of every element drawn on a map (markers, lines, overlays).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IMapElement {
    String getId();

    void remove();

    void setZIndex(float zIndex);

    default float getZIndex() {
        return 0;
    }

    default boolean isVisible() {
        return true;
    }

    default void setVisible(boolean visible) {
    }
}
