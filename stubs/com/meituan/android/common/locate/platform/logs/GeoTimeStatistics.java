// Stands in for the legacy locate SDK's geocoding time statistics (reported to the maker): nothing is kept.
package com.meituan.android.common.locate.platform.logs;

public final class GeoTimeStatistics {
    private static final GeoTimeStatistics INSTANCE = new GeoTimeStatistics();

    public static GeoTimeStatistics getInstance() {
        return INSTANCE;
    }

    public void record(long time, int geoType) {
    }
}
