/*
 * Contract for a location cache. getCache reads the in-memory copy, readCacheAndDoWork reports a
 * cached location through a CacheListener, and writeCache accepts a new location.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationCacheManager;

public interface ILocationManager {
    MtLocation getCache();

    void readCacheAndDoWork(String routerFrom, Context context, boolean needLocate, long delay, LocationCacheManager.CacheListener cacheListener);

    void writeCache(final Context appContext, final MtLocation location);
}
