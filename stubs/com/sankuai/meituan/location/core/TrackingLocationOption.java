// Stands in for the location core's options of continuous updates: the base options plus the GPS interval limits.
package com.sankuai.meituan.location.core;

public class TrackingLocationOption extends LocationOption {
    public long gpsMinTimeInterval;
    public double gpsMinDistanceInterval;

    public TrackingLocationOption(String privacyToken) {
        super(privacyToken);
    }

    public void setGpsMinTimeInterval(long interval) {
        gpsMinTimeInterval = interval;
    }

    public void setGpsMinDistanceInterval(double interval) {
        gpsMinDistanceInterval = interval;
    }
}
