// Stands in for the privacy SDK's plain location cache (used while the locate cache switch is off): the newest saved fix.
package com.meituan.android.privacy.locate;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheUtils;
import com.meituan.android.privacy.locate.proxy.ILocationManager;

public final class LocationCacheManager implements ILocationManager {
    public interface CacheListener {
        /** needLocate: true when no cached fix younger than the caller's limit exists. */
        void onLocationCachePrepared(MtLocation location, boolean needLocate);
    }

    private static final LocationCacheManager INSTANCE = new LocationCacheManager();
    private volatile MtLocation cache;

    public static LocationCacheManager getInstance() {
        return INSTANCE;
    }

    @Override
    public MtLocation getCache() {
        return cache;
    }

    @Override
    public void readCacheAndDoWork(String routerFrom, Context context, boolean needLocate, long delay, CacheListener cacheListener) {
        MtLocation saved = LocationCacheUtils.loadLocation(context);
        if (LocationCacheUtils.isNewer(saved, cache)) {
            cache = saved;
        }
        MtLocation current = cache;
        boolean expired = current == null || System.currentTimeMillis() - current.getTime() > delay;
        cacheListener.onLocationCachePrepared(current, needLocate || expired);
    }

    @Override
    public void writeCache(Context appContext, MtLocation location) {
        if (location != null) {
            cache = location;
        }
    }
}
