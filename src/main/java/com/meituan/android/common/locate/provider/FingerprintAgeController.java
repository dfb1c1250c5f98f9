/*
 * Tracks how long each Wi-Fi access point and each cell has kept the same signal, so that reported
 * fingerprints can carry an age. updateWifiCache and updateCellCache merge a new scan with the
 * previous cache, matching by BSSID or by cell. They either carry forward or reset each entry's
 * start time, then save the result as JSON in the "fingerprint_age" preferences, from which the
 * constructor reloads both caches. getWifiAge, getCellAge and the other readers turn the stored
 * times into seconds against elapsedRealtime, and FingerprintAgeConfig chooses between the new and
 * the legacy age rules. Wi-Fi reads and updates lock on WifiCache.class, and cell updates lock on
 * CellCache.class.
 */
package com.meituan.android.common.locate.provider;

import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.FingerprintAgeConfig;
import com.meituan.android.common.locate.util.JsonHelper2;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.android.common.locate.util.WifiInfoUtil;
import com.meituan.android.common.locate.wifi.WifiScanResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintAgeController {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built controller.
     */
    public static volatile FingerprintAgeController instance = null;
    private static final String KEY_WIFI_CACHE = "wifi_cache";
    private static final String KEY_CELL_CACHE = "cell_cache";

    private static final int MILLIS_SECOND = 1000;

    public final SharedPreferences prefs;

    /**
     * Wi-Fi指纹缓存
     */
    public WifiCache wifiCache;

    /**
     * 基站指纹缓存
     */
    public CellCache cellCache;

    /**
     * 基站扫描结果的最小创建时间戳
     */
    public long minCellTimeStamp;

    /**
     * Read once at construction, so later config changes do not affect it for the life of the
     * singleton.
     */
    public boolean wifiNewAgeEnabled;

    public static FingerprintAgeController getInstance() {
        if (instance == null) {
            synchronized (FingerprintAgeController.class) {
                if (instance == null) {
                    instance = new FingerprintAgeController();
                }
            }
        }
        return instance;
    }

    /**
     * If stored JSON fails to parse, the error is logged and the caches stay null, which the
     * update methods treat as a first scan. Stored times are on the elapsedRealtime clock, which
     * restarts at boot; the negative-delta checks below catch this case.
     */
    public FingerprintAgeController() {
        prefs = LocatePreferences.getSharedPreferences("fingerprint_age");
        try {
            String wifiCacheStr = prefs.getString(KEY_WIFI_CACHE, null);
            String cellCacheStr = prefs.getString(KEY_CELL_CACHE, null);
            if (wifiCacheStr != null) {
                wifiCache = JsonHelper2.getGson().fromJson(wifiCacheStr, WifiCache.class);
            }
            if (cellCacheStr != null) {
                cellCache = JsonHelper2.getGson().fromJson(cellCacheStr, CellCache.class);
            }
        } catch (Exception e) {
            LocateLogger.log("FingerprintAgeController::parseFinger:e=" + e.getLocalizedMessage(), 3);
        }
        wifiNewAgeEnabled = FingerprintAgeConfig.getInstance().isOpenWifiNewAge;
        LocateLogger.log("FingerprintAgeController::isOpenWifiNewAge:" + wifiNewAgeEnabled, 1);
    }

    /**
     * Example: with the new age rule, createTimeStamp 10,000 and elapsedRealtime 25,500 give 15 s.
     * The legacy rule converts cgiage from milliseconds to seconds.
     */
    public final int getCellAge(MTCellInfo cellInfo) {
        if (FingerprintAgeConfig.getInstance().isOpenCellNewAge) {
            return (int) ((SystemClock.elapsedRealtime() - cellInfo.createTimeStamp) / 1000);
        }
        return cellInfo.cgiage / 1000;

    }

    public final void updateWifiCache(WifiScanResults scanResults) {
        List<ScanResult> results = scanResults.results;
        // wifi扫描结果为空
        if (results == null || results.isEmpty()) {
            return;
        }

        // A fresh cache is built from the current scan only, so access points missing from this
        // scan drop out of it.
        WifiCache newCache = new WifiCache();
        newCache.mtWifiInfos = new ArrayList<>(results.size());

        synchronized (WifiCache.class) {

            long elapsedRealtime = SystemClock.elapsedRealtime();
            for (int i = 0; i < results.size(); i++) {
                ScanResult scanResult = results.get(i);
                MtWifiInfo mtWifiInfo;
                // With no previous cache, an entry starts at the scan's own timestamp, converted
                // from microseconds to the millisecond elapsedRealtime base.
                if (wifiCache == null) {
                    mtWifiInfo = new MtWifiInfo(scanResult);
                } else {
                    mtWifiInfo = wifiCache.getWifiInfo(scanResult.BSSID);
                    long deltaTime = SystemClock.elapsedRealtime() - wifiCache.refreshTime;
                    // A negative delta means elapsedRealtime restarted since the cache was saved,
                    // so old entries cannot be reused.
                    if (mtWifiInfo == null || deltaTime < 0) {
                        mtWifiInfo = new MtWifiInfo(scanResult);
                        // 针对新加的wifi, 未超过超时阈值时使用当前时间作为新的更新时间
                        if (deltaTime <= FingerprintAgeConfig.getInstance().wifiCacheEffectiveTime * 60 * MILLIS_SECOND) {
                            mtWifiInfo.createTime = elapsedRealtime;
                        }
                    } else if (mtWifiInfo.rssi != scanResult.level) {
                        // 针对rssi发生变化的wifi, 超过超时阈值时使用扫描结果时间戳作为新的更新时间
                        mtWifiInfo.rssi = scanResult.level;
                        if (deltaTime > FingerprintAgeConfig.getInstance().wifiCacheEffectiveTime * 60 * MILLIS_SECOND) {
                            mtWifiInfo.createTime = scanResult.timestamp / 1000;
                        } else {
                            mtWifiInfo.createTime = elapsedRealtime;
                        }
                    }
                }

                // 更新时间晚于当前时间时, 使用扫描结果时间戳
                if (SystemClock.elapsedRealtime() < mtWifiInfo.createTime) {
                    mtWifiInfo.createTime = scanResult.timestamp / 1000;
                }

                newCache.mtWifiInfos.add(mtWifiInfo);
                
                // refreshTime ends up as the newest createTime among the entries, not the time of
                // this call; it starts from 0.
                newCache.refreshTime = Math.max(newCache.refreshTime, mtWifiInfo.createTime);
            }
            if (prefs != null) {
                prefs.edit().putString(KEY_WIFI_CACHE, JsonHelper2.getGson().toJson(newCache)).apply();
            }
            wifiCache = newCache;
            // Attaching this cache to the scan lets getWifiAge and getWifiRefreshTime use the
            // cache built for that exact scan when wifiNewAgeEnabled is set.
            scanResults.cache = wifiCache;
        }
    }

    public final int getFirstCellAge(MTCellInfo cellInfo) {
        // The same choice as getCellAge, but counted from the cell's first sighting rather than
        // from its last RSSI change.
        return (int) ((FingerprintAgeConfig.getInstance().isOpenCellNewAge ? (SystemClock.elapsedRealtime() - cellInfo.firstTimeStamp) : cellInfo.firstAge) / 1000);
    }

    /**
     * Both ages are written into the JSON so they can be compared, while the return value follows
     * the configured rule. A JSON failure does not stop the return.
     */
    public final int reportCellAge(MTCellInfo cellInfo, JSONObject jsonObject) {
        int newAge = (int) ((SystemClock.elapsedRealtime() - cellInfo.createTimeStamp) / 1000);
        int oldAge = cellInfo.cgiage / 1000;

        boolean isOpenCellNewAge = FingerprintAgeConfig.getInstance().isOpenCellNewAge;
        try {
            jsonObject.put("new_age", newAge);
            jsonObject.put("old_age", oldAge);
            jsonObject.put("isOpenCellNewAge", isOpenCellNewAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getCellAge(cellInfo);
    }

    public final long getWifiRefreshTime(WifiScanResults scanResults) {
        WifiCache tmpWifiCache = this.wifiCache;
        if (wifiNewAgeEnabled && scanResults != null && scanResults.cache != null) {
            tmpWifiCache = scanResults.cache;
        }
        synchronized (WifiCache.class) {
            return tmpWifiCache == null ? 0 : tmpWifiCache.refreshTime;
        }
    }

    /**
     * Example without a cache entry: elapsedRealtime 100,000 ms and a scan timestamp of 40,000,000
     * µs give (100,000 − 40,000) / 1000 = 60 s.
     */
    public final int getWifiAge(ScanResult scanResult, WifiCache cache) {
        WifiCache tmpWifiCache = this.wifiCache;
        if (wifiNewAgeEnabled && cache != null) {
            tmpWifiCache = cache;
        }
        int diff;
        synchronized (WifiCache.class) {
            if (tmpWifiCache == null) {
                diff = (int) ((SystemClock.elapsedRealtime() - scanResult.timestamp / 1000) / 1000);
            } else {
                MtWifiInfo mtWifiInfo = tmpWifiCache.getWifiInfo(scanResult.BSSID);
                if (mtWifiInfo == null) {
                    diff = (int) ((SystemClock.elapsedRealtime() - scanResult.timestamp / 1000) / 1000);
                } else {
                    diff = (int) ((SystemClock.elapsedRealtime() - mtWifiInfo.createTime) / 1000);
                }
            }
            // A negative age, for example from a cache saved before reboot, falls back to the age
            // taken from the scan timestamp.
            if (diff < 0) {
                diff = (int) ((SystemClock.elapsedRealtime() - scanResult.timestamp / 1000) / 1000);
            }
        }
        return diff;
    }

    public WifiInfo lastWifiInfo;
    public long lastWifiChangeTime;

    // 返回当前Wi-Fi的BSSID和rssi未变化的秒数
    public final int updateWifiAge(WifiInfo wifiInfo) {
        long cur = System.currentTimeMillis();

        if (lastWifiInfo == null) {
            lastWifiInfo = wifiInfo;
            lastWifiChangeTime = cur;
            return 0;
        }

        if (wifiInfo.getBSSID().equals(lastWifiInfo.getBSSID()) &&
                wifiInfo.getRssi() == lastWifiInfo.getRssi()) {
            return (int) (cur - lastWifiChangeTime) / 1000;
        }
        lastWifiChangeTime = cur;
        lastWifiInfo = wifiInfo;
        return 0;
    }

    public final void updateCellCache(List<MTCellInfo> cellInfoList) {
        if (cellInfoList == null || cellInfoList.size() == 0) {
            return;
        }
        synchronized (CellCache.class) {
            long elapsedRealtime = SystemClock.elapsedRealtime();

            for (MTCellInfo mtCellInfo : cellInfoList) {
                MTCellInfo mtCellInfoCache = cellCache != null ? cellCache.getMatchedCellInfo(mtCellInfo) : null;

                if (mtCellInfoCache != null) {
                    // Milliseconds since the previous cell refresh; this is negative when
                    // elapsedRealtime has restarted since the cache was saved.
                    int deltaValue = (int) (elapsedRealtime - cellCache.refreshTime);
                    // Example: a cached cgiage of 4000 ms and a delta of 3000 ms with the same rss
                    // give 7000 ms. Any rss change or a negative delta resets it to 0.
                    if (mtCellInfo.rss != mtCellInfoCache.rss || deltaValue < 0) {
                        mtCellInfo.cgiage = 0;
                    } else {
                        mtCellInfo.cgiage =  mtCellInfoCache.cgiage + deltaValue;
                    }

                    // firstAge keeps growing across rss changes and resets only when the clock
                    // went backward.
                    mtCellInfo.firstAge = deltaValue < 0 ? 0 : mtCellInfoCache.firstAge + deltaValue;
                    // nanoTimeStamp is converted from nanoseconds to milliseconds. The cached
                    // start time is kept only while rss is unchanged and was actually set.
                    mtCellInfo.createTimeStamp = (mtCellInfo.rss == mtCellInfoCache.rss && mtCellInfoCache.createTimeStamp > 0) ? mtCellInfoCache.createTimeStamp : mtCellInfo.nanoTimeStamp / 1000000;
                    mtCellInfo.firstTimeStamp = mtCellInfoCache.firstTimeStamp > 0 ? mtCellInfoCache.firstTimeStamp : mtCellInfo.createTimeStamp;
                    // A start time in the future cannot be right, so both stamps restart from this
                    // cell's own measurement time.
                    if (mtCellInfo.createTimeStamp > elapsedRealtime || mtCellInfo.firstTimeStamp > elapsedRealtime) {
                        mtCellInfo.createTimeStamp = mtCellInfo.firstTimeStamp = mtCellInfo.nanoTimeStamp / 1000000;
                    }
                } else {
                    mtCellInfo.cgiage = 0;
                    mtCellInfo.createTimeStamp = mtCellInfo.nanoTimeStamp / 1000000;
                    mtCellInfo.firstTimeStamp = mtCellInfo.createTimeStamp;
                }
                minCellTimeStamp = minCellTimeStamp > 0 ? Math.min(minCellTimeStamp, mtCellInfo.createTimeStamp) : mtCellInfo.createTimeStamp;
            }
            if (cellCache == null) {
                cellCache = new CellCache();
            }
            // The cache takes the incoming list object itself, whose entries were updated in place
            // above.
            cellCache.cellInfos = cellInfoList;
            cellCache.refreshTime = elapsedRealtime;
            if (prefs != null) {
                prefs.edit().putString(KEY_CELL_CACHE, JsonHelper2.getGson().toJson(cellCache)).apply();
            }
        }
    }

    public static class CellCache {

        public List<MTCellInfo> cellInfos;

        public long refreshTime;

        private CellCache() {
        }

        /**
         * Returns the first cached cell that compareCellEqual accepts, or null if none matches or
         * the list is empty.
         */
        public MTCellInfo getMatchedCellInfo(MTCellInfo cellInfo) {
            if (cellInfos != null && cellInfos.size() > 0) {
                for (MTCellInfo cellInfo0 : cellInfos) {
                    if (MTCellInfo.compareCellEqual(cellInfo, cellInfo0)) {
                        return cellInfo0;
                    }
                }
            }
            return null;
        }

    }

    public static class WifiCache {

        public List<MtWifiInfo> mtWifiInfos;

        public long refreshTime;

        /**
         * The BSSID is converted once, and entries are compared by their numeric mac value.
         */
        public MtWifiInfo getWifiInfo(String bssid) {
            if ((mtWifiInfos == null) || mtWifiInfos.isEmpty()) {
                return null;
            }

            long mac = WifiInfoUtil.bssidToLong(bssid);
            for (int i = 0; i < mtWifiInfos.size(); i++) {
                MtWifiInfo wifiInfo = mtWifiInfos.get(i);
                if (wifiInfo.mac == mac) {
                    return wifiInfo;
                }
            }
            return null;
        }
    }

    public static class MtWifiInfo {

        public long mac;

        public int rssi;

        /**
         * Milliseconds on the elapsedRealtime base; age calculations measure from here, and
         * updateWifiCache may move it forward.
         */
        public long createTime;

        /**
         * The scan's own timestamp in milliseconds; no method in this class changes it after
         * construction.
         */
        public long systemCreateTime;

        public MtWifiInfo(ScanResult scanResult) {
            mac = WifiInfoUtil.bssidToLong(scanResult.BSSID);
            rssi = scanResult.level;
            systemCreateTime = scanResult.timestamp / 1000;
            createTime = systemCreateTime;
        }
    }
}
