// Stand-in for the map SDK's style of the person's location mark on a map.
package com.sankuai.meituan.mapsdk.maps.model;

public class MyLocationStyle {
    public int myLocationType;
    public boolean visible = true;
    public float zIndex;
    public boolean iconIgnorePlacement;
    public boolean accuracyVisible = true;
    public int accuracyFillColor;
    public int accuracyBorderColor;
    public float accuracyBorderWidth;
    public float accuracyRadiusCeiling;
    private BitmapDescriptor locationIcon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.locationIcon = icon;
        return this;
    }

    public BitmapDescriptor getLocationIcon() {
        return locationIcon;
    }
}
