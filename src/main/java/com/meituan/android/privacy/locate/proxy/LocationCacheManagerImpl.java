/*
 * Decides whether a cached location is fresh enough or whether a new fix is needed, and reports
 * that choice to a CacheListener. readCacheAndDoWork first checks the holder's per-router cache.
 * If that entry is stale or missing, it reloads the file cache on a worker thread, keeps the newer
 * copy in the shared holder, and calls back with true when the result is null or expired.
 * writeCache drops invalid or repeated locations, allows at most one write per 3 seconds, and
 * reports the saved coordinates to the history recorder. initialReadPending links the two: the
 * first main-process miss skips the file read, and any accepted write clears the flag.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheHolder;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.cache.LocationCacheUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.monitor.LocationHistoryRecorder;
import com.meituan.android.privacy.interfaces.monitor.LogDelegateFactory;
import com.meituan.android.privacy.locate.LocationCacheManager;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Objects;
import java.util.Random;

public class LocationCacheManagerImpl implements ILocationManager {
    /**
     * Assigned by MtLocationProxy under a lock on this class.
     */
    public static volatile LocationCacheManagerImpl instance;
    /**
     * Wall-clock millis of the last write that passed the 3-second throttle; it starts at 0, so
     * the first write always passes.
     */
    public long lastWriteTime;
    /**
     * Compared by reference to skip repeated writes; it is set even when the throttle then drops
     * the write.
     */
    public MtLocation lastLocation;
    /**
     * Cleared by the first main-process cache miss or by any valid new write.
     */
    public boolean initialReadPending = true;
    /**
     * Jitter in [0, 300000) ms, added only to the default 900000 ms limit and redrawn after each
     * default expiry.
     */
    public long randomOffset = new Random().nextInt(5 * 60 * 1000);

    // 判断缓存是否过期；默认时效会加上随机偏移
    public final boolean isCacheExpired(long lastLocationTime, long time) {
        // Only the exact value 900000 counts as the default and gets the jitter; any other time is
        // used unchanged. Example: with randomOffset 120000 the limit becomes 1020000 ms, so a fix
        // that is 960000 ms old is not yet expired.
        boolean isDefault = false;
        if (time == 15 * 60 * 1000) {
            isDefault = true;
            time = time + randomOffset;
        }

        long offset = System.currentTimeMillis() - lastLocationTime;
        // A negative age means the fix's time is ahead of the device clock; it is also treated as
        // expired.
        boolean isExpired = offset > time || offset < 0;
        // 超过定位缓存失效时间，需要重新走定位
        if (isDefault && isExpired) {
            // A new jitter is drawn only after a default-limit expiry, so the next wait gets a
            // different limit.
            randomOffset = new Random().nextInt(5 * 60 * 1000);
        }

        return isExpired;
    }

    @Override
    public final MtLocation getCache() {
        // The proxy is only null-checked; the result is the holder's shared location, not the
        // per-router lookup used below.
        Objects.requireNonNull(LocationCacheProxy.getInstance());
        return LocationCacheHolder.getInstance().cachedLocation;
    }

    @Override
    public final void readCacheAndDoWork(final String routerFrom, final Context context, final boolean needLocate, final long delay, @NonNull final LocationCacheManager.CacheListener cacheListener) {
        Objects.requireNonNull(LocationCacheProxy.getInstance());
        MtLocation cache = LocationCacheHolder.getInstance().getLastLocation(routerFrom);
        if (cache != null) {
            // delay is the freshness limit in ms; passing 900000 switches on the jittered default.
            if (isCacheExpired(cache.getTime(), delay)) {
                // A stale hit is rechecked on a worker thread. The file copy replaces the holder's
                // copy only when it is newer, and the listener is called from that thread, not the
                // caller's.
                Jarvis.newThread("privacy-location-read-locate", new Runnable() {
                    @Override
                    public void run() {
                        Objects.requireNonNull(LocationCacheProxy.getInstance());
                        LocationCacheHolder holder = LocationCacheHolder.getInstance();
                        MtLocation fileCache = LocationCacheUtils.loadLocation(context);
                        if (LocationCacheUtils.isNewer(fileCache, holder.cachedLocation)) {
                            holder.cachedLocation = fileCache;
                        }
                        MtLocation latestCache = holder.cachedLocation;
                        // True is reported when nothing is cached anywhere or when even the newest
                        // copy is older than delay.
                        if (latestCache == null || isCacheExpired(latestCache.getTime(), delay)) {
                            cacheListener.onLocationCachePrepared(latestCache, true);

                        } else {
                            cacheListener.onLocationCachePrepared(latestCache, false);
                        }
                    }
                }).start();
            } else {
                // A fresh hit answers at once on the caller's thread with false.
                cacheListener.onLocationCachePrepared(cache, false);
            }

        } else {
            // Only the first miss in the main process answers null with true at once. Later
            // misses, and misses in other processes, take the worker-thread reload path.
            if (ProcessUtils.isMainProcess(context) && initialReadPending) {
                initialReadPending = false;
                cacheListener.onLocationCachePrepared(null, true);
            } else {
                // Same reload and decision as in the stale-hit branch above.
                Jarvis.newThread("privacy-location-read-locate", new Runnable() {
                    @Override
                    public void run() {
                        Objects.requireNonNull(LocationCacheProxy.getInstance());
                        LocationCacheHolder holder = LocationCacheHolder.getInstance();
                        MtLocation fileCache = LocationCacheUtils.loadLocation(context);
                        if (LocationCacheUtils.isNewer(fileCache, holder.cachedLocation)) {
                            holder.cachedLocation = fileCache;
                        }
                        MtLocation latestCache = holder.cachedLocation;
                        if (latestCache == null || isCacheExpired(latestCache.getTime(), delay)) {
                            cacheListener.onLocationCachePrepared(latestCache, true);

                        } else {
                            cacheListener.onLocationCachePrepared(latestCache, false);
                        }

                    }
                }).start();
            }
        }

    }

    @Override
    public final void writeCache(final Context appContext, final MtLocation location) {
        // Locations that fail isValidLatLon are ignored and change no state.
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }

        // Passing the same object twice drops the second call; an equal but separate object is not
        // dropped.
        if (lastLocation == location) {
            return;
        }

        this.lastLocation = location;

        // Any valid new location clears the first-read shortcut, even if the throttle below then
        // drops it.
        initialReadPending = false;

        //3秒以内，不操作
        if (System.currentTimeMillis() - lastWriteTime < 3000) {
            return;
        }

        // The clock resets only on writes that pass. Example: writes every 2 s pass at 0, 4 and 8
        // s.
        lastWriteTime = System.currentTimeMillis();
        // The coordinates go to the history recorder if one is set; any error from it is printed
        // and swallowed.
        Jarvis.newThread("privacy-location-write-locate", new Runnable() {
            @Override
            public void run() {
                try {
                    LocationHistoryRecorder recorder = LogDelegateFactory.locationHistoryRecorder;
                    if (recorder != null) {
                        recorder.onLocationSaved(location.getLatitude(), location.getLongitude());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
