/*
 * Keeps the last accepted location in memory and in two preference files, locate_cache and
 * multi_pro_locate_cache, and reads it back. updateLocation filters a new fix, copies it into
 * cachedLocation and CacheConfig.lastLocation, and at most every 15 seconds writes it as JSON on a
 * background thread to whichever files their switches allow. getLastLocation and loadLocation read
 * those files and keep the newer entry, and isNewer decides each comparison. Both preference
 * handles are opened once and reused.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationCacheUtils {

    // 缓存sp的对象
    public volatile static SharedPreferences locateCachePrefs = null;
    // 上一次写sp的时间
    public static long lastUpdateElapsed = 0;
    public volatile static SharedPreferences multiProPrefs = null;
    /**
     * Switches for the two preference files. They are refreshed from privacy_horn_config on each
     * updateLocation call that passes its first checks, and read by loadLocation and the write
     * thread.
     */
    public volatile static boolean enableMultiProSp = true;
    public volatile static boolean enablePrivateProSp = true;

    /**
     * The latest accepted copy, held in memory; it is compared and replaced under the class lock.
     */
    public volatile static MtLocation cachedLocation = null;
    /**
     * Raised by the CacheConfig constructor; while true, the next load-once read goes back to
     * preferences and then clears the flag.
     */
    public static AtomicBoolean reloadPending = new AtomicBoolean(true);

    @WorkerThread
    public static MtLocation getLastLocation(Context context) {
        CacheConfig instance = CacheConfig.getInstance();
        // only_load_sp_once is read here on the first call only; after that, it changes through
        // CacheConfig.loadConfig.
        if (!instance.spLoaded) {
            SharedPreferences myPrefs = instance.getPrefs();
            if (myPrefs != null) {
                instance.onlyLoadSpOnce = myPrefs.getBoolean("only_load_sp_once", true);
            }
            instance.spLoaded = true;
        }
        if (instance.onlyLoadSpOnce) {
            if (reloadPending.get()) {
                MtLocation loaded = loadLocation(context);
                synchronized (LocationCacheUtils.class) {
                    // The loaded value replaces memory only if it is strictly newer, so an older
                    // stored entry never overwrites a fix that updateLocation already put in
                    // memory.
                    if (isNewer(loaded, cachedLocation)) {
                        cachedLocation = loaded;
                    }
                }
                // Cleared after the merge, so later calls return cachedLocation without reading
                // preferences until the flag is raised again.
                reloadPending.set(false);
            }
            return cachedLocation;
        } else {
            return loadLocation(context);
        }
    }

    public static void updateLocation(MtLocationInfo locationInfo, boolean hitOdr) {
        // Only fixes flagged by hitOdr are cached.
        if (!hitOdr) {
            return;
        }
        if (locationInfo == null || locationInfo.location == null) {
            return;
        }
        SharedPreferences multiProSp = LocatePreferences.getSharedPreferences("privacy_horn_config");
        if (multiProSp == null) {
            LogUtils.log("LocationCacheUtils updatePrivacyConfig sp is null processName:" + ProcessUtils.getCurrentProcessName());
        } else {
            enableMultiProSp = multiProSp.getBoolean("enable_multi_pro_sp", true);
            enablePrivateProSp = multiProSp.getBoolean("enable_private_pro_sp", true);
        }
        final MtLocation location = locationInfo.location;
        if (ReporterConfig.instance == null) {
            synchronized (ReporterConfig.class) {
                if (ReporterConfig.instance == null) {
                    ReporterConfig.instance = new ReporterConfig();
                }
            }
        }
        ReporterConfig reporterConfig = ReporterConfig.instance;
        // 经纬度合法且来源不在排除列表中的位置才写入缓存
        boolean validLocation = false;
        if (location != null) {
            if (!LocationUtils.isValidLatLon(location)) {
                LogUtils.log("c location is not valid");
            } else {
                String from = location.getFrom();
                // Scene-1 fixes are checked against the exclusion list under the name "fast"
                // instead of their own source; for example, with ",gps,fast," excluded, such a fix
                // is rejected. A fix with an empty source is never cached.
                if (location.getLocationScene() == 1) {
                    from = "fast";
                }
                if (!TextUtils.isEmpty(from)) {
                    validLocation = !reporterConfig.excludedFroms.contains("," + from + ",");
                }
            }
        }
        if (!validLocation) {
            return;
        }
        CacheConfig instance = CacheConfig.getInstance();
        MtLocation bTime = instance.lastLocation;
        if (bTime == location) {
            LogUtils.log("LocationCacheUtils location is the same as memCache");
            return;
        }
        if (bTime != null) {
            // Fixes older than the memory location are dropped; equal times pass.
            if (location.getTime() < bTime.getTime()) {
                LocateLogger.log("LocationCacheUtils updateLocation2Sp failed with location is older than memCache", 3);
                return;
            }
        }
        LocationUtils.processLocation(location);
        // 保存拷贝，避免原对象之后被修改
        final MtLocation savedCopy = new MtLocation(location);
        // Every accepted fix updates cachedLocation, but CacheConfig.lastLocation takes only
        // scene-0 fixes, each through its own copy.
        synchronized (LocationCacheUtils.class) {
            cachedLocation = savedCopy;
        }
        CacheConfig instance1 = CacheConfig.getInstance();
        MtLocation location1 = new MtLocation(location);
        if (location1.getLocationScene() == 0) {
            instance1.lastLocation = location1;
        }
        // 写sp最多每15秒一次
        if (SystemClock.elapsedRealtime() - lastUpdateElapsed > 15 * 1000L) {
            // Example: a write at elapsed 100000 ms blocks further writes until after 115000 ms.
            // Fixes arriving in between stay in memory only, and the first fix after the window is
            // the one stored.
            Jarvis.newThread("last_loc_thread", new Runnable() {
                @Override
                public void run() {
                    // Both switches are read when the thread runs, not when it is created.
                    if (enablePrivateProSp) {
                        try {
                            LogUtils.log("LocationCacheUtils updateLocation2Sp");
                            SharedPreferences.Editor edit = getLocatePrefs(AppContextProvider.getContext()).edit();
                            edit.putString("last_loc_locate", CacheJsonUtils.locationToJson(savedCopy));
                            edit.apply();
                        } catch (Exception e) {
                            LocateLogger.log("LocationCacheUtils saveLocation2Sp Exception: " + Log.getStackTraceString(e), 3);
                        }
                    }
                    if (enableMultiProSp) {
                        try {
                            LogUtils.log("LocationCacheUtils saveLocation2MultiProSp");
                            // When there is no context, the multi-process file is unavailable and
                            // its write is skipped.
                            SharedPreferences.Editor edit = (getMultiProPrefs(AppContextProvider.getContext()) == null ? null
                                    : getMultiProPrefs(AppContextProvider.getContext()).edit());
                            if (edit != null) {
                                edit.putString("last_loc_locate", CacheJsonUtils.locationToJson(savedCopy));
                                edit.apply();
                            }
                        } catch (Exception e) {
                            LocateLogger.log("LocationCacheUtils saveLocation2MultiProSp Exception: " + Log.getStackTraceString(e), 3);
                        }
                    }
                }
            }).start();
            // The window starts when the thread is started, not when the writes finish.
            lastUpdateElapsed = SystemClock.elapsedRealtime();
        }
    }

    // 从两个sp中读取缓存位置，返回较新的一个
    public static MtLocation loadLocation(Context context) {
        MtLocation location2Sp1 = null;
        if (enableMultiProSp) {
            // A null context falls back to the application context.
            SharedPreferences prefs = getMultiProPrefs(context == null ? AppContextProvider.getContext() : context);
            if (prefs != null) {
                location2Sp1 = CacheJsonUtils.locationFromJson(prefs.getString("last_loc_locate", ""));
            }
        }
        MtLocation location2Sp2 = null;
        if (enablePrivateProSp) {
            SharedPreferences prefs = getLocatePrefs(context == null ? AppContextProvider.getContext() : context);
            if (prefs != null) {
                location2Sp2 = CacheJsonUtils.locationFromJson(prefs.getString("last_loc_locate", ""));
            }
        }
        // The private file wins only when it is strictly newer; on equal times, or when both are
        // null, the multi-process value, possibly null, is returned.
        return isNewer(location2Sp2, location2Sp1) ? location2Sp2 : location2Sp1;
    }

    // returns true if location is newer (later time) than bTime
    public static boolean isNewer(MtLocation location, MtLocation bTime) {
        // Null counts as -1, so any non-null location with a time of 0 or more beats null, and two
        // nulls compare as not newer.
        long aTS = (location == null) ? -1 : location.getTime();
        long bTS = (bTime == null) ? -1 : bTime.getTime();
        if (aTS <= bTS) {
            LogUtils.log("LocationCacheUtils location is older than bTime");
            return false;
        }
        return true;
    }

    /**
     * The context only guards against null; the file is opened by name through LocatePreferences
     * once and cached under the class lock.
     */
    public static SharedPreferences getLocatePrefs(Context context) {
        if (context == null) {
            return null;
        }
        if (locateCachePrefs == null) {
            synchronized (LocationCacheUtils.class) {
                if (locateCachePrefs == null) {
                    locateCachePrefs = LocatePreferences.getSharedPreferences("locate_cache");
                }
            }

        }
        return locateCachePrefs;
    }

    /***
     * 多进程共享的缓存sp
     */
    public static SharedPreferences getMultiProPrefs(Context context) {
        // Same pattern as getLocatePrefs, for the multi_pro_locate_cache file.
        if (context == null) {
            return null;
        }
        if (multiProPrefs == null) {
            synchronized (LocationCacheUtils.class) {
                if (multiProPrefs == null) {
                    multiProPrefs = LocatePreferences.getSharedPreferences("multi_pro_locate_cache");
                }
            }
        }
        return multiProPrefs;
    }
}
