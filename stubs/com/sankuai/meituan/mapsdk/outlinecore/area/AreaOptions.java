// Stands in for the map SDK's region query: a point, its coordinate type and whether a cached answer may be used.
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.content.Context;

import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;

public class AreaOptions {
    public final double latitude;
    public final double longitude;
    public final Context context;
    public Coordinate coordinateType = Coordinate.COORDINATE_TYPE_GCJ02;
    public boolean cacheEnabled = true;

    public AreaOptions(double latitude, double longitude, Context context) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }
}
