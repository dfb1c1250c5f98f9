// Stand-in for the map SDK's contract of elements drawn with an icon (called members only).
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface IPictorial extends IMapElement {
    void setIcon(BitmapDescriptor icon);
}
