// Stands in for the location core's fix listener (SDK class not in the first commit).
package com.sankuai.meituan.location.core.locator;

public interface LocationListener {
    void onLocationChanged(double lat, double lng, double alt, double acc, double speed, long timestamp, double bearing, String provider);
}
