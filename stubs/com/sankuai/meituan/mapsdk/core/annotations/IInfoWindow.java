// Stand-in for the map SDK's info window contract (what the marker and view info windows answer).
package com.sankuai.meituan.mapsdk.core.annotations;

public interface IInfoWindow {
    void updateContentView();

    void updateInfoWindow();

    void hideInfoWindow();

    void moveInfoWindow();

    void remove();

    void setZIndex(float zIndex);

    boolean showInfoWindow();
}
