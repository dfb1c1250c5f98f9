/*
 * Joins the point-layer annotation contract with the public marker interface. It adds flat
 * rendering, info-window flags, a hit test at a screen position, access to the icon array,
 * shared-layer use, name text size and color, and placement and overlap flags.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface IMarkerExt extends IPointLayer, IMarker {

    void setFlat(boolean flat);

    boolean isFlat();

    boolean isUseMarkerInfoWindow();

    boolean isInfoWindowAlwaysShow();

    void setInfoWindowAlwaysShow(boolean alwaysShow);

    boolean containScreenLocation(float screenX, float screenY);

    BitmapDescriptor[] getIcons();

    boolean isUseSharedLayer();

    void setUseSharedLayer(boolean useSharedLayer);

    int getMarkerNameSize();

    int getMarkerNameColor();

    boolean isNameAroundIcon();

    boolean isIgnorePlacement();

    boolean isAllowOverlap();

    @Override
    float getScale();

    @Override
    void setScale(float scale);

    @Override
    float getAlpha();
}
