/*
 * Holds the shared state for Gears fingerprint locating and starts GearsLocateTask passes. The
 * constructor builds a default location tagged with step and type extras, takes the GearsCache
 * singleton, and reads the cache-matching thresholds from FastLocationConfig2 into a CacheConfig.
 * Each task reads these fields through its owner reference.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.repo.response.LocationResponse;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GearsLocatorV3 {
    public final GearsCache cache;
    public final GearsCache.CacheConfig cacheConfig;
    public Context context;
    public final MtLocation defaultLocation;
    public HashMap params;
    public final LocationResponse response;
    /**
     * Set by locate and cleared by GearsLocateTask.onLocationResult, so at most one pass is
     * started through locate until the previous one delivers its result.
     */
    public volatile AtomicBoolean running = new AtomicBoolean(false);

    public GearsLocatorV3(Context context) {
        MtLocation mtLocation = new MtLocation("");
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("step", 1);
            bundle.putInt("type", 1);
            mtLocation.setExtras(bundle);
        } catch (Throwable th) {
            LogUtils.log(getClass(), th);
        }
        LocateLogger.log(" GearsLocatorV3::getDefaultLocation ", 3);
        this.defaultLocation = mtLocation;
        this.params = new HashMap<>();
        this.cache = GearsCache.getInstance(context);
        this.context = context;
        this.response = new LocationResponse();
        // The thresholds are read once here, so a config change after construction does not affect
        // this locator's cache matching.
        this.cacheConfig = new GearsCache.CacheConfig(FastLocationConfig2.getInstance(context).dbMatchCount, FastLocationConfig2.getInstance(context).minWifiNum, FastLocationConfig2.getInstance(context).minSimilarityNum, FastLocationConfig2.getInstance(context).minSimilarityRatio, FastLocationConfig2.getInstance(context).wifiFilterAge);
    }

    public final void locate() {
        // A call made while a pass is still in flight is dropped rather than queued.
        if (this.running.get()) {
            return;
        }
        this.running.set(true);
        new GearsLocateTask(this).execute();
    }
}
