/*
 * Chooses between the cached location and the platform's last known GPS or network fix, and
 * reports that choice with per-step timings. matchLocation picks the newer system fix and keeps
 * the cache when the cache is strictly newer or lies within CacheConfig.maxDistanceThreshold of
 * that fix. It then passes the outcome to reportGeoMatchResult, which runs CacheMatchReportTask on
 * a new thread when the opt report switch is on. refreshCache separately pulls the stored location
 * through LocationCacheUtils into CacheConfig.lastLocation.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ChinaBoundary;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.jarvis.Jarvis;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 比较系统最近一次定位与定位缓存，决定返回哪一个
 */
public class LocationCacheProxy {

    public static volatile LocationCacheProxy instance = null;
    /**
     * Created on the first matchLocation call and reused; if creation returns null, it is retried
     * on the next call.
     */
    public MtLocationManager locationManager = null;

    /**
     * result: 1 使用缓存，2 使用系统gps，3 使用系统nlp
     */
    public final MtLocation matchLocation(String onaConfigStr, Context iLocIns, MtLocation cacheLocation,
                                    String getLocFirstStart, String getLocFirstEnd, String loadSpStart, String loadSpEnd, String getLocSecondEnd) {
        // 各阶段时间戳，用于上报耗时
        String funStart = String.valueOf(System.currentTimeMillis());
        int result = -1;
        try {
            String initLocManager = String.valueOf(System.currentTimeMillis());
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(
                        iLocIns,
                        "pt-c140c5921e4d3392");
            }
            if (locationManager != null) {
                String getSysGps = String.valueOf(System.currentTimeMillis());
                Location gpsLoc = locationManager.getLastKnownLocation("gps");                  // sys_gps
                String getSysNlp = String.valueOf(System.currentTimeMillis());
                Location nlpLoc = locationManager.getLastKnownLocation("network");                  // sys_nlp
                String compareStart = String.valueOf(System.currentTimeMillis());
                // 取gps与nlp中较新的一个
                Location oldLoc = null;
                // The network fix wins when GPS is missing or not strictly newer, so equal times
                // favour the network fix: for example, GPS at 5000 and network at 5000 gives
                // result 3.
                if (gpsLoc == null
                        || (nlpLoc != null
                        && gpsLoc.getTime() <= nlpLoc.getTime())) {
                    oldLoc = nlpLoc;
                    result = 3;
                } else {
                    oldLoc = gpsLoc;
                    result = 2;
                }
                // With no system fix at all, the cache is returned, even if it is null.
                if (oldLoc == null) {
                    result = 1;
                } else {
                    // With no cache, result stays 2 or 3 and the system fix is returned.
                    if (cacheLocation != null) {
                        // A strictly newer cache wins without any distance check.
                        if (cacheLocation.getTime() > oldLoc.getTime()) {
                            result = 1;
                        } else {
                            // The system fix is converted with ChinaBoundary before measuring, so
                            // the distance uses the converted coordinates.
                            MtLocation sysLocation = new MtLocation(oldLoc);
                            ChinaBoundary.applyCoordinateType(sysLocation, sysLocation.getLatitude(), sysLocation.getLongitude());
                            double geoDistance = LocationUtils.meterDistanceBetweenPoints(
                                    cacheLocation.getLatitude(), cacheLocation.getLongitude(),
                                    sysLocation.getLatitude(), sysLocation.getLongitude());

                            // Loads the opt config here if nothing has loaded it yet, so the
                            // threshold is current.
                            CacheConfig instance = CacheConfig.getInstance();
                            if (!instance.optLoaded) {
                                instance.loadOptConfig();
                                instance.optLoaded = true;
                            }
                            // 距离在阈值内时仍使用缓存
                            if (geoDistance < instance.maxDistanceThreshold) {
                                // Example: a cache at 1000 ms and a system fix at 2000 ms that is
                                // 40 m away keeps the cache under the default 100 m threshold; at
                                // 150 m, the system fix is returned instead.
                                result = 1;
                            }
                        }
                    }
                }
                String funEnd = String.valueOf(System.currentTimeMillis());
                // The report is issued for every outcome that reaches this point, before the
                // result is returned.
                LocationCacheProxy.getInstance().reportGeoMatchResult(
                        new MtLocation(gpsLoc), new MtLocation(nlpLoc),
                        onaConfigStr, result,
                        getLocFirstStart, getLocFirstEnd,
                        loadSpStart, loadSpEnd,
                        getLocSecondEnd, funStart, initLocManager, getSysGps, getSysNlp, compareStart, funEnd,
                        cacheLocation);

                if (result == 1) {
                    return cacheLocation;
                } else {
                    // A fresh converted copy is built for the caller, because the one measured
                    // above exists only on the distance path.
                    MtLocation sysLocation = new MtLocation(oldLoc);
                    ChinaBoundary.applyCoordinateType(sysLocation, sysLocation.getLatitude(), sysLocation.getLongitude());

                    return sysLocation;
                }
            }
        } catch (Exception e) {
            LogUtils.log("LocationCacheProxy getLastCache Exception: " + e.getLocalizedMessage());
        }
        // Reached when no location manager could be created or any step threw; the cache is
        // returned without a report.
        return cacheLocation;
    }

    // 位置转json
    public static String toJson(MtLocation location) {
        // Returns an empty string for a null location or when building the object fails.
        String json = "";
        if (location != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", location.getProvider());
                obj.put("acc", location.getAccuracy());
                obj.put("ts", location.getTime());
                obj.put("lat", location.getLatitude());
                obj.put("lng", location.getLongitude());
                json = obj.toString();
            } catch (Exception e) {
                LogUtils.log(e.getMessage());
            }
        }
        return json;
    }

    public static LocationCacheProxy getInstance() {
        // Double-checked locking on the class with a volatile field, as in CacheConfig.
        if (LocationCacheProxy.instance == null) {
            synchronized (LocationCacheProxy.class) {
                if (LocationCacheProxy.instance == null) {
                    LocationCacheProxy.instance = new LocationCacheProxy();
                }
            }
        }
        return LocationCacheProxy.instance;
    }

    // 开关打开时异步上报匹配结果
    private void  reportGeoMatchResult(
            final MtLocation sysGpsLocation, final MtLocation sysNlpLocation,
            final String token, final int result,
            final String getLocFirstStart, final String getLocFirstEnd,
            final String loadSpStart, final String loadSpEnd,
            final String getLocSecondEnd, final String funStart, final String initLocManager,
            final String getSysGps, final String getSysNlp, final String compareStart, final String funEnd,
            final MtLocation mtCacheLocation) {
        CacheConfig instance = CacheConfig.getInstance();
        if (!instance.optLoaded) {
            instance.loadOptConfig();
            instance.optLoaded = true;
        }
        // Nothing is reported when enable_opt_babel_report is false in the opt JSON.
        if (!instance.enableOptBabelReport) {
            return;
        }
        // Reporting runs on its own named thread, so coordinate conversion and upload do not delay
        // the caller.
        Jarvis.newThread("reportGeoMatchResult", new CacheMatchReportTask(
                sysGpsLocation, sysNlpLocation,
                token, result,
                getLocFirstStart, getLocFirstEnd,
                loadSpStart, loadSpEnd,
                getLocSecondEnd, funStart, initLocManager,
                getSysGps, getSysNlp, compareStart, funEnd,
                mtCacheLocation)).start();
    }

    /**
     * 从sp加载缓存位置，比内存缓存新时更新内存缓存
     */
    public final void refreshCache(Context context) {
        CacheConfig instance = CacheConfig.getInstance();
        MtLocation newCachedLocation = LocationCacheUtils.getLastLocation(context);
        // Only a strictly newer stored location replaces the memory copy; a null load never does,
        // because isNewer treats it as time -1.
        if (LocationCacheUtils.isNewer(newCachedLocation, instance.lastLocation)) {
            instance.lastLocation = newCachedLocation;
        }
    }

    /**
     * 上报缓存匹配结果及各阶段耗时
     */
    static class CacheMatchReportTask implements Runnable {
        public final MtLocation sysGpsLocation;
        public final MtLocation sysNlpLocation;
        public final String token;
        public final int result;
        public final String getLocFirstStart;
        public final String getLocFirstEnd;
        public final String loadSpStart;
        public final String loadSpEnd;
        public final String getLocSecondEnd;
        public final String funStart;
        public final String initLocManager;
        public final String getSysGps;
        public final String getSysNlp;
        public final String compareStart;
        public final String funEnd;
        public final MtLocation mtCacheLocation;

        public CacheMatchReportTask(
                MtLocation sysGpsLocationParam, MtLocation sysNlpLocationParam,
                String tokenParam, int resultParam,
                String getLocFirstStartParam, String getLocFirstEndParam,
                String loadSpStartParam, String loadSpEndParam,
                String getLocSecondEndParam, String funStartParam, String initLocManagerParam,
                String getSysGpsParam, String getSysNlpParam, String compareStartParam, String funEndParam,
                final MtLocation mtCacheLocationParam) {
            this.sysGpsLocation = sysGpsLocationParam;
            this.sysNlpLocation = sysNlpLocationParam;
            this.token = tokenParam;
            this.result = resultParam;
            this.getLocFirstStart = getLocFirstStartParam;
            this.getLocFirstEnd = getLocFirstEndParam;
            this.loadSpStart = loadSpStartParam;
            this.loadSpEnd = loadSpEndParam;
            this.getLocSecondEnd = getLocSecondEndParam;
            this.funStart = funStartParam;
            this.initLocManager = initLocManagerParam;
            this.getSysGps = getSysGpsParam;
            this.getSysNlp = getSysNlpParam;
            this.compareStart = compareStartParam;
            this.funEnd = funEndParam;
            this.mtCacheLocation = mtCacheLocationParam;
        }

        @Override
        public void run() {
            // 统一系统位置的坐标系
            ChinaBoundary.applyCoordinateType(sysGpsLocation, sysGpsLocation.getLatitude(), sysGpsLocation.getLongitude());
            ChinaBoundary.applyCoordinateType(sysNlpLocation, sysNlpLocation.getLatitude(), sysNlpLocation.getLongitude());

            // Every value is sent as a string: result is 1, 2 or 3, and each location becomes a
            // small JSON object or an empty string.
            final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            map.put("token", token);
            map.put("result", String.valueOf(result));
            map.put("getLocFirstStart", getLocFirstStart);
            map.put("getLocFirstEnd", getLocFirstEnd);
            map.put("loadSpStart", loadSpStart);
            map.put("loadSpEnd", loadSpEnd);
            map.put("getLocSecondEnd", getLocSecondEnd);
            map.put("funStart", funStart);
            map.put("initLocManager", initLocManager);
            map.put("getSysGps", getSysGps);
            map.put("getSysNlp", getSysNlp);
            map.put("compareStart", compareStart);
            map.put("funEnd", funEnd);
            map.put("sysGps", LocationCacheProxy.toJson(sysGpsLocation));
            map.put("sysNlp", LocationCacheProxy.toJson(sysNlpLocation));
            map.put("mtCache", LocationCacheProxy.toJson(mtCacheLocation));
            // Tags the entry as a cache-opt record for the reporter.
            map.put("logType", "cacheOpt");
            LogUtils.log("LocationCacheProxyTAG reportBabel opt cache " + map);
            BabelReporter2.report(map);
        }
    }
}
