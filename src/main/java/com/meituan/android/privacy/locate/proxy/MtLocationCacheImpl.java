/*
 * Serves the last known location for a bid from the shared LocationCacheHolder, gated by a
 * permission check when MtLocationProxy enables it. getLastKnownLocation is the core read. The
 * Sync and Enhance variants call it, and on a miss they ask LocationCacheProxy to refresh the
 * cache on the calling thread and then read again. init starts one background refresh per
 * instance, guarded by double-checked locking on initialized. lastKnownLocation holds the latest
 * read and is cleared whenever the guard denies access.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheHolder;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Objects;

public class MtLocationCacheImpl implements IMtLocationCache {
    /**
     * Created by MtLocationProxy only when the locate-cache switch is on.
     */
    public static volatile MtLocationCacheImpl instance;
    public volatile MtLocation lastKnownLocation;
    public volatile boolean initialized;

    @Override
    public final MtLocation getEnhanceLastKnowLocation(String bid, Context context) {
        String pureCacheBeginT = String.valueOf(System.currentTimeMillis());

        MtLocation cache = getLastKnownLocation(bid);
        String pureCacheEndT = String.valueOf(System.currentTimeMillis());
        if (cache != null) {
            // The timestamps are millisecond strings; "-1" fills the three refresh slots when no
            // refresh took place.
            return LocationCacheProxy.getInstance().matchLocation(bid, context, cache, pureCacheBeginT, pureCacheEndT, "-1", "-1", "-1");
        } else {
            String refreshBeginT = String.valueOf(System.currentTimeMillis());
            // A blocking refresh on the caller's thread. The read after it may still be null, and
            // that null is passed on to matchLocation.
            LocationCacheProxy.getInstance().refreshCache(context);

            String refreshEndT = String.valueOf(System.currentTimeMillis());
            cache = getLastKnownLocation(bid);
            String readAfterRefreshT = String.valueOf(System.currentTimeMillis());

            return LocationCacheProxy.getInstance().matchLocation(bid, context, cache, pureCacheBeginT, pureCacheEndT, refreshBeginT, refreshEndT, readAfterRefreshT);
        }
    }

    @Override
    public final MtLocation getLastKnownLocation(String bid) {
        Objects.requireNonNull(LocationCacheProxy.getInstance());
        // Overwritten on every call, so concurrent callers share whatever was read last.
        lastKnownLocation = LocationCacheHolder.getInstance().getLastLocation(bid);
        if (lastKnownLocation == null) {
            return null;
        }

        // The first call may build the proxy, which also loads the permissionCheck preference.
        if (MtLocationProxy.getInstance().permissionCheck) {
            IPermissionGuard guard = Privacy.createPermissionGuard();
            // With no guard the caller gets null, but the holder's shared copy is left intact.
            if (guard == null) {
                lastKnownLocation = null;
                return null;
            }
            // 没有定位权限时清空缓存
            if (guard.checkPermission(null, "Locate.once", "__checkOnly") != -13) {
                // Any result other than -13 also wipes the holder's shared location, so later
                // reads through the holder miss as well.
                Objects.requireNonNull(LocationCacheProxy.getInstance());
                LocationCacheHolder.getInstance().cachedLocation = null;
                lastKnownLocation = null;
                return null;
            }
        }

        return lastKnownLocation;
    }

    @Override
    public final MtLocation getLastKnownLocationSync(String bid, Context context) {
        MtLocation cache = getLastKnownLocation(bid);
        if (cache != null) {
            return cache;
        }
        // A miss triggers one blocking refresh and a second read through the same permission gate;
        // no timestamps are collected here.
        LocationCacheProxy.getInstance().refreshCache(context);
        return getLastKnownLocation(bid);
    }

    @Override
    public final void init(final Context context) {
        // Fast path without the lock; volatile makes a true value set by another thread visible
        // here.
        if (initialized) {
            return;
        }

        synchronized (this) {
            if (initialized) {
                return;
            }
            // The flag is set before the thread starts and is never reset, so later init calls
            // never retry a failed refresh.
            initialized = true;
            Jarvis.newThread("location_cache_reader", new Runnable() {
                @Override
                public void run() {
                    LocationCacheProxy.getInstance().refreshCache(context);
                }
            }).start();
        }
    }

}
