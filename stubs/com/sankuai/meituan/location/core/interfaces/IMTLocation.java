// Stands in for the location SDK's location interface (SDK class not in the first commit).
package com.sankuai.meituan.location.core.interfaces;

import com.sankuai.meituan.location.api.MTLocation;

public interface IMTLocation {
    float getAccuracy();
    double getAltitude();
    float getBearing();
    MTLocation.CoordinateType getCoordinateType();
    String getExtraInfo();
    int getGpsQuality();
    float getIndoorScore();
    MTLocation.IndoorType getIndoorType();
    double getLatitude();
    MTLocation.LocationType getLocationType();
    double getLongitude();
    String getProvider();
    float getSpeed();
    MTLocation.LocationStatus getStatusCode();
    long getTimestamp();
    String getTraceId();
}
