// Stand-in for the map SDK's compass callback: heading in degrees and sensor accuracy changes.
package com.sankuai.meituan.mapsdk.maps.business;

public interface CompassListener {
    void onCompassChanged(float degree);

    void onCompassAccuracyChange(int accuracy);
}
