/*
 * Holds one process-wide cached location and its time in static fields. applyGpsQuality writes a
 * quality value into both the location's extras bundle and its own field. snapshot copies the
 * location and time into a holder under the same class lock, so the two values come from the same
 * moment.
 */
package com.meituan.android.common.locate.provider;

import android.os.BaseBundle;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocateLogger;

public class CacheLocationInfoProvider {

    public static MtLocation cachedLocation;
    /**
     * Stays -1 until something stores a cached location time.
     */
    public static long cachedTime = -1;

    public static synchronized void applyGpsQuality(int gpsQuality) {
        try {
            if (cachedLocation != null) {
                BaseBundle extra = cachedLocation.getExtras();
                if (extra != null) {
                    extra.putInt("gpsQuality", gpsQuality);
                }

                cachedLocation.setGpsQuality(gpsQuality);
            }
        } catch (Exception e) {

            // Failures are logged at level 3 and not rethrown, so callers never see an exception
            // from here.
            LocateLogger.log("CacheLocationInfoProvider exception::" + Log.getStackTraceString(e), 3);
        }
    }

    public static synchronized CachedLocation snapshot() {
        // The holder keeps the same MtLocation reference, so later applyGpsQuality calls are
        // visible through it.
        return new CachedLocation(cachedLocation, cachedTime);
    }

    public static class CachedLocation {
        public MtLocation location;
        public long timestamp;

        public CachedLocation(MtLocation location, long timestamp) {
            this.location = location;
            this.timestamp = timestamp;
        }
    }
}
