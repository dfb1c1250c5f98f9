// Stand-in for the map engine's base contract: the "my location" mark calls (what MTUserLocation drives).
package com.sankuai.meituan.mapsdk.mt.engine;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface IPartialNativeEngine {
    void setLocationEnabled(boolean enabled);

    void setLocationVisible(boolean show);

    void setLocationLatLng(LatLng locLatLng);

    void setLocationAccuracyRadius(float accuracyRadius);

    void setLocationIcon(BitmapDescriptor locationIcon);

    void setLocationIconAnchor(float screenX, float screenY);

    void setLocationZIndex(float locationZIndex);

    void setLocationType(int locationType);

    void setLocationIconIgnorePlacement(boolean iconIgnorePlacement);

    void setLocationAccuracyVisible(boolean accuracyVisible);

    void setLocationAccuracyFillColor(int accuracyFillColor);

    void setLocationAccuracyBorderColor(int accuracyLineColor);

    void setLocationAccuracyBorderWidth(float accuracyLineWidth);

    void setLocationAccuracyRadiusCeiling(float accuracyCeiling);
}
