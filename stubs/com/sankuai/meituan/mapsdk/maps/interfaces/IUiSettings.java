// Stand-in for the map SDK's map UI settings contract: what UiSettings answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Declares getters and setters for map widgets and gesture switches, with no behaviour of its own.
 */
public interface IUiSettings {
    void reloadWidget();

    void setLogoEnabled(boolean enabled);

    boolean isLogoEnabled();

    void setLogoPosition(int position);

    int getLogoPosition();

    void setLogoScalePosition(int left, int right, int top, int bottom, int alignX);

    void hideLogo();

    void setLogoPositionWithMargin(int position, int left, int top, int right, int bottom);

    void setIndoorControlsPosition(int position);

    void setIndoorControlsMargins(int left, int top, int right, int bottom);

    void setCompassPosition(int position);

    void setCompassMargins(int left, int top, int right, int bottom);

    void setZoomControlsMargins(int left, int top, int right, int bottom);

    void setScaleViewPosition(int position);

    void setScaleTextAlignment(int alignment);

    boolean isIndoorControlsEnabled();

    void setIndoorControlsEnabled(boolean enabled);

    boolean isCompassEnabled();

    void setCompassEnabled(boolean enabled);

    boolean isTiltGesturesEnabled();

    void setTiltGesturesEnabled(boolean enabled);

    boolean isRotateGesturesEnabled();

    void setRotateGesturesEnabled(boolean enabled);

    boolean isZoomGesturesEnabled();

    void setZoomGesturesEnabled(boolean enabled);

    boolean isScrollGesturesEnabled();

    void setScrollGesturesEnabled(boolean enabled);

    boolean isScaleControlsEnabled();

    void setScaleControlsEnabled(boolean enabled);

    boolean isZoomControlsEnabled();

    void setZoomControlsEnabled(boolean enabled);

    void setAllGesturesEnabled(boolean enabled);

    boolean isAllGesturesEnabled();

    void setZoomPosition(int position);

    void setInertiaScaleEnabled(boolean enabled);

    boolean isInertiaScaleEnabled();

    void setGestureScaleByMapCenter(boolean isScaleByMapCenter);

    boolean isScaleByMapCenter();

    int getZoomPosition();
}

