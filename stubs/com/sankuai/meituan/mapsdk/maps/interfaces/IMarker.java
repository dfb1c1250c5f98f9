// Stand-in for the map SDK's marker contract (called members only).
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface IMarker extends IMapElement {
    LatLng getPosition();

    void setPosition(LatLng position);

    float getAlpha();

    void setAlpha(float alpha);

    float getScale();

    void setScale(float scale);
}
