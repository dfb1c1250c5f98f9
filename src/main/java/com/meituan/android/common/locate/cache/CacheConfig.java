/*
 * Holds the process-wide cache settings and the in-memory last location that the other cache
 * classes read and write. Settings come from the "privacy_horn_config" preferences, opened once by
 * getPrefs. Each group of settings (auto-location, the locate_cache_opt JSON, only_load_sp_once)
 * is read on first use and guarded by its own loaded flag. loadConfig rereads all of them together
 * whenever it is invoked.
 */
package com.meituan.android.common.locate.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.ReporterPrefs;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * cache配置加载类
 */
public class CacheConfig implements ReporterPrefs.ConfigListener {
    public boolean enableLocateCache = true;
    public boolean enableFastLoc = false;
    /**
     * When true, LocationCacheUtils reads stored locations from preferences only when a reload is
     * pending and otherwise serves its in-memory copy; when false, every read goes to preferences.
     */
    public boolean onlyLoadSpOnce = true;
    // only_load_sp_once 是否已从sp读取
    public boolean spLoaded = false;
    public boolean enableOptBabelReport = true;
    /**
     * Meters under which LocationCacheProxy keeps the cached location even when a system fix is at
     * least as new; the default is 100, and the locate_cache_opt JSON can override it.
     */
    public double maxDistanceThreshold = 100;
    // 内存中的缓存位置
    public volatile MtLocation lastLocation;

    // locate_cache_opt 是否已加载
    public boolean optLoaded = false;
    /***
     * 不触发自动定位的业务列表，格式 ",a,b,"
     */
    public String autoLocBtkList = "";
    /**
     * Read from the openLastAutoLoc preference; when true, getAutoLocation requests an automatic
     * update for every non-empty business id that is not listed in autoLocBtkList.
     */
    public boolean openLastAutoLoc = false;

    /**
     * 自动定位配置是否已加载
     */
    public boolean autoLocLoaded = false;

    public boolean permissionCheck = true;

    public boolean extraFlag = false;

    public static volatile CacheConfig instance = null;
    public SharedPreferences prefs;

    /**
     * Created only through getInstance. Raising reloadPending makes the next load-once read in
     * LocationCacheUtils go back to preferences. Registering with ReporterPrefs, when its listener
     * list exists, lets it call loadConfig later.
     */
    public CacheConfig() {
        LocationCacheUtils.reloadPending.set(true);
        SharedPreferences multiPrefs = ReporterPrefs.sharedPreferences;
        CopyOnWriteArrayList<ReporterPrefs.ConfigListener> listeners = ReporterPrefs.listeners;
        if (listeners != null) {
            listeners.add(this);
        }
    }

    /***
     * 返回内存缓存位置，需要时触发自动定位
     */
    public MtLocation getAutoLocation(String bizId)   {
        // Loaded on the first call only; later changes reach these fields through loadConfig.
        if (!autoLocLoaded) {
            loadAutoLocConfig();
            autoLocLoaded = true;
        }
        // Example: the stored "a,b" becomes ",a,b,", so bizId "b" matches ",b," and no update is
        // triggered, while bizId "c" triggers one; an empty stored list becomes ",," and matches
        // no id.
        boolean needUpdate = openLastAutoLoc && !TextUtils.isEmpty(bizId)
                && (TextUtils.isEmpty(autoLocBtkList) || !autoLocBtkList.contains("," + bizId + ","));
        if (needUpdate) {
            InnerMTLocationManager.triggerAutoUpdate(bizId);
        }
        return lastLocation;
    }

    /***
     * 自动定位的开关拉取
     */
    public void loadAutoLocConfig() {
        SharedPreferences myPrefs = getPrefs();
        if (myPrefs != null) {
            openLastAutoLoc = myPrefs.getBoolean("openLastAutoLoc", false);
            // Wrapping in commas lets the first and last entries match the same ",id," pattern as
            // middle ones.
            autoLocBtkList = "," + myPrefs.getString("autoLocBTK", "") + ",";
        }
    }

    /**
     * Rereads every setting without changing the loaded flags. A null preference object leaves
     * current values in place, while a missing key resets the field to the default given here.
     */
    @Override
    public void loadConfig() {
        SharedPreferences locateConsumeSp = getPrefs();
        if (locateConsumeSp != null) {
            enableLocateCache = locateConsumeSp.getBoolean("enable_locate_cache", true);
        }
        SharedPreferences onlyLoadOnceSp = getPrefs();
        if (onlyLoadOnceSp != null) {
            onlyLoadSpOnce = onlyLoadOnceSp.getBoolean("only_load_sp_once", true);
        }

        loadAutoLocConfig();
        SharedPreferences permissionSp = getPrefs();
        if (permissionSp != null) {
            permissionCheck = permissionSp.getBoolean("permissionCheck", true);
        }

        loadOptConfig();
    }

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static CacheConfig getInstance() {
        if (instance == null) {
            synchronized (CacheConfig.class) {
                if (instance == null) {
                    instance = new CacheConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存sp对象，避免重复获取
     **/
    public SharedPreferences getPrefs() {
        // Once obtained, the reference is reused; a null result is retried on the next call.
        if (prefs == null) {
            prefs = LocatePreferences.getSharedPreferences("privacy_horn_config");
        }
        return prefs;
    }

    public void loadOptConfig() {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        String optConfig = prefs.getString("locate_cache_opt", "");
        // An empty or absent entry leaves the current values unchanged.
        if (TextUtils.isEmpty(optConfig)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(optConfig);
            enableOptBabelReport = jsonObject.optBoolean("enable_opt_babel_report", true);
            maxDistanceThreshold = jsonObject.optDouble("max_distance_threshold", 100);
        } catch (Exception e) {
            LocateLogger.log("LocationCacheImpl getLocateCacheOpt failed with exception: " + e, 3);
        }
    }
}
