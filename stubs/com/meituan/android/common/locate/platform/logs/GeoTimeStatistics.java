// Stands in for the legacy locate SDK's geocoding time statistics (reported to the maker): kept locally, last value.
package com.meituan.android.common.locate.platform.logs;

public final class GeoTimeStatistics {
    private static final GeoTimeStatistics INSTANCE = new GeoTimeStatistics();
    public volatile long lastTime;
    public volatile int lastGeoType;

    public static GeoTimeStatistics getInstance() {
        return INSTANCE;
    }

    public void record(long time, int geoType) {
        lastTime = time;
        lastGeoType = geoType;
    }
}
