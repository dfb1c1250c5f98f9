// Stands in for the legacy locate SDK's in-memory location cache and its switches, kept in step with CacheConfig's last location.
package com.meituan.android.common.locate.cache;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.MtLocation;

public final class LocationCacheHolder {
    private static final LocationCacheHolder INSTANCE = new LocationCacheHolder();

    public volatile MtLocation cachedLocation;
    public boolean locateCacheLoaded;
    public boolean locateCacheEnabled = true;
    public boolean permissionCheckLoaded;
    public boolean permissionCheck = true;

    public static LocationCacheHolder getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return CacheConfig.getInstance().getPrefs();
    }

    /** The newest of this cache and CacheConfig's last location, for the business BID. */
    public MtLocation getLastLocation(String bid) {
        MtLocation last = CacheConfig.getInstance().getAutoLocation(bid);
        if (LocationCacheUtils.isNewer(last, cachedLocation)) {
            cachedLocation = last;
        }
        return cachedLocation;
    }
}
