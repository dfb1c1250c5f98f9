/*
 * Adapts the native map SDK to IMapAdapter. The constructor loads the native libraries for mapKey
 * and fixes the view settings. getInnerMapView then builds the MTMapView and caches it together
 * with its controller, and getMapView and getMap hand back those cached objects.
 * getCacheClearState compares a remote cache-clear config with a version stored in shared
 * preferences to decide whether the offline map files must be wiped. After a wipe it records that
 * config's version, so the same config is not applied again.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapSDKSharedPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.InnerUtils;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapAdapter;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.io.File;

public class MTMapAdapter implements IMapAdapter {

    public final int renderType;
    public final String mapKey;
    public final Platform platform;
    public final String biz;
    public final MapViewOptions mapViewOptions;
    public final int backgroundColor;
    public final long mapCreateTimestamp;

    public MTMapView mtMapView;
    public AbsMTMap mtMapController;

    public MTMapAdapter(int renderType, String mapKey, Platform platform, String biz,
                 MapViewOptions mapOptions, int backgroundColor, long mapCreateTimestamp) {
        // Runs first so the native libraries are loaded, or the disabled-engine flag is honoured,
        // before any view or engine is built from this adapter.
        MTMapInitializer.initMapSDK(mapKey);
        this.renderType = renderType;
        this.mapKey = mapKey;
        this.platform = platform;
        this.biz = biz;
        this.mapViewOptions = InnerUtils.withDefaultOptions(mapOptions);
        this.backgroundColor = backgroundColor;
        this.mapCreateTimestamp = mapCreateTimestamp;
    }

    @Override
    public View getInnerMapView(Context context) {
        // Each call builds a new view and replaces both cached references; until the first call,
        // getMapView and getMap return null.
        mtMapView = new MTMapView(
                context,
                mapKey,
                platform,
                biz,
                renderType,
                mapViewOptions,
                backgroundColor,
                mapCreateTimestamp);
        mtMapController = mtMapView.getMap();
        return mtMapView;
    }

    @Override
    public int getMapType() {
        return 23;
    }

    @Override
    public IMapView getMapView() {
        return mtMapView;
    }

    @Override
    public AbsMTMap getMap() {
        return mtMapController;
    }

    /**
     * 0：不需要清理
     * 1：清理完毕
     * 2：已经清理过
     * 3：失败
     */
    @Override
    public int getCacheClearState(Context context) {
        return checkCleanMapCache(context);
    }

    /**
     * Besides the documented states, this returns -1 in three cases: no file exists at the render
     * DB path, no config exists for mapKey, or the config's state flag is false.
     */
    private int checkCleanMapCache(Context context) {
        // A missing render database file is treated as a first cold start, with no cache yet to
        // clear.
        boolean firstColdStartUp = !new File(NativeEngine.getRenderDBFilepath()).exists();
        if (firstColdStartUp) {
            return -1;
        }
        MapConfig.MapClearCache mapClearCache = MapConfig.getMapClearCache(mapKey);
        if (mapClearCache == null) {
            return -1;
        }
        int version = mapClearCache.getVersion();
        // A config version of 0 means no clearing is requested.
        if (version == 0) {
            return 0;
        }
        MapSDKSharedPreferences sdkSharedPreferences = MapSDKSharedPreferences.getInstance();
        SharedPreferences prefs = sdkSharedPreferences.sharedPreferences;
        // Version of the last config that was applied; it reads as 0 when nothing has been stored
        // yet.
        int lastVersion = prefs.getInt("horn_clean_map_cache_config_version", 0);
        // 该版本已处理过
        if (version <= lastVersion) {
            // Example: with 5 stored, a config version of 5 or lower returns 2, while 6 goes on to
            // the rule check.
            return 2;
        }
        if (TextUtils.isEmpty(mapClearCache.getRules())) {
            return 3;
        }
        // The native engine judges the rule string; a false result returns 3 without touching
        // files or the stored version.
        boolean doClean = NativeEngine.checkVersion(mapClearCache.getRules());
        if (!doClean) {
            return 3;
        }
        //需要清理
        if (mapClearCache.isState()) {
            // Clears first, then stores the version so the next call with the same config returns
            // 2, then reports the event.
            NativeEngine.clearOfflineFile();
            prefs.edit().putInt("horn_clean_map_cache_config_version", mapClearCache.getVersion()).apply();
            ReportManager.reportMapEventSimple(4, context, 3,
                    mapKey, "checkCleanMapCache",
                    778,
                    "map_clear_cache:{version:" + mapClearCache.getVersion() + ", rules: " + mapClearCache.getRules() + ", state: " + mapClearCache.isState() + "}");
            return 1;
        }
        return -1;
    }
}
