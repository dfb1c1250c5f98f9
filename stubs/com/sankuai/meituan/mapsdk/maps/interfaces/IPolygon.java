// Stand-in for the map SDK's polygon contract (called members only).
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface IPolygon extends IMapElement {
    void setFillTexture(BitmapDescriptor texture);
}
