// Stand-in for the map SDK's per-frame draw time callback (milliseconds).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface OnDrawFrameCostListener {
    void onDrawFrameCost(long cost);
}
