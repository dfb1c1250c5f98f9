/*
 * Chooses once which location cache implementations the privacy layer uses. The constructor reads
 * two switches, enable_locate_cache and permissionCheck, from the holder's SharedPreferences,
 * using true as the default. Each switch is loaded into the shared LocationCacheHolder only once.
 * When the cache switch is on, the proxy uses the singleton LocationCacheManagerImpl and
 * MtLocationCacheImpl. Otherwise it uses LocationCacheManager's own instance and no
 * MtLocationCacheImpl. getInstance builds the proxy lazily with double-checked locking.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.cache.LocationCacheHolder;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.locate.LocationCacheManager;
import com.meituan.android.privacy.locate.LogUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Objects;

public class MtLocationProxy {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built proxy.
     */
    public static volatile MtLocationProxy instance;
    public final ILocationManager locationManager;
    public final MtLocationCacheImpl locationCache;
    /**
     * Copied from the holder in the constructor; MtLocationCacheImpl reads it to decide whether to
     * consult the permission guard.
     */
    public boolean permissionCheck = true;

    public MtLocationProxy() {
        Objects.requireNonNull(LocationCacheProxy.getInstance());
        LocationCacheHolder holder = LocationCacheHolder.getInstance();
        // The loaded flag is set even when preferences are null, so the holder keeps its current
        // value and the preferences are not read again.
        if (!holder.locateCacheLoaded) {
            SharedPreferences preferences = holder.getPreferences();
            if (preferences != null) {
                holder.locateCacheEnabled = preferences.getBoolean("enable_locate_cache", true);
            }
            holder.locateCacheLoaded = true;
        }
        boolean isHornEnabled = holder.locateCacheEnabled;

        Objects.requireNonNull(LocationCacheProxy.getInstance());
        holder = LocationCacheHolder.getInstance();
        if (!holder.permissionCheckLoaded) {
            SharedPreferences preferences = holder.getPreferences();
            if (preferences != null) {
                holder.permissionCheck = preferences.getBoolean("permissionCheck", true);
            }
            holder.permissionCheckLoaded = true;
        }
        permissionCheck = holder.permissionCheck;

        // 定位缓存开关关闭时使用 LocationCacheManager
        if (isHornEnabled) {
            // Each singleton is created at most once under its own class lock and shared through
            // its static instance field.
            if (LocationCacheManagerImpl.instance == null) {
                synchronized (LocationCacheManagerImpl.class) {
                    if (LocationCacheManagerImpl.instance == null) {
                        LocationCacheManagerImpl.instance = new LocationCacheManagerImpl();
                    }
                }
            }
            locationManager = LocationCacheManagerImpl.instance;
            if (MtLocationCacheImpl.instance == null) {
                synchronized (MtLocationCacheImpl.class) {
                    if (MtLocationCacheImpl.instance == null) {
                        MtLocationCacheImpl.instance = new MtLocationCacheImpl();
                    }
                }
            }
            locationCache = MtLocationCacheImpl.instance;
        } else {
            locationManager = LocationCacheManager.getInstance();
            // With the switch off locationCache is null, so callers must check it before use.
            locationCache = null;
        }
        LogUtil.log("isHornEnabled:" + isHornEnabled + ", permissionCheck:" + permissionCheck + " processName:" + ProcessUtils.getCurrentProcessName());

    }

    public static MtLocationProxy getInstance() {
        if (instance == null) {
            synchronized (MtLocationProxy.class) {
                if (instance == null) {
                    instance = new MtLocationProxy();
                }
            }
        }
        return instance;
    }
}
