// Stands in for the location core's cached-fix record, which lives in its native engine (not rebuilt): the row is
// kept here and has no native peer (handle 0).
package com.sankuai.meituan.location.core.cache;

public class DbCache {
    public final long time;
    public final String location;
    public final String geoHash;
    public final String wifi;
    public final String cell;
    public final String wifiType;

    public DbCache(long time, String location, String geoHash, String wifi, String cell, String wifiType) {
        this.time = time;
        this.location = location;
        this.geoHash = geoHash;
        this.wifi = wifi;
        this.cell = cell;
        this.wifiType = wifiType;
    }

    public long getNativeHandle() {
        return 0L;
    }
}
