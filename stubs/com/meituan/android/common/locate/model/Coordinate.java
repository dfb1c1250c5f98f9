// Stands in for the legacy locate SDK's coordinate pair (SDK class not in the first commit).
package com.meituan.android.common.locate.model;

import java.io.Serializable;

public class Coordinate implements Serializable {
    public final double latitude;
    public final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String format() {
        return latitude + "," + longitude;
    }
}
