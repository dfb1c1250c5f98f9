// Stands in for the legacy locate SDK's Wi-Fi scan reader (SDK class not in the first commit): the host's scan results
// and connection, read through the privacy guard.
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.meituan.android.common.locate.model.GearsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.meituan.android.common.locate.reporter.DbSimilarityConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanResults;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WifiInfoProvider {
    public static volatile boolean available;
    private static volatile WifiInfoProvider instance;

    public final AtomicBoolean scanning = new AtomicBoolean(false);
    public volatile long scanResultTime;
    public volatile boolean haveConnectedInfo;
    private final MtWifiManager wifiManager;
    private final WifiScanResults cachedResults = new WifiScanResults(null);
    private final Context context;
    /** Seconds a scan stays usable for the gears cache. */
    public long cacheExpireTime = 1800;

    private WifiInfoProvider(Context context) {
        this.context = context;
        wifiManager = context == null ? null : Privacy.createWifiManager(context, "pt-c140c5921e4d3392");
    }

    public static WifiInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiInfoProvider.class) {
                if (instance == null) {
                    instance = new WifiInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public WifiInfo getConnectionInfo() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        haveConnectedInfo = info != null && info.getBSSID() != null;
        return info;
    }

    /** Reads the host's latest scan into the cache; the argument is unused. */
    public synchronized void refreshScanResults(Object unused) {
        cachedResults.setResults(wifiManager == null ? null : wifiManager.getScanResults());
        available = !cachedResults.isEmpty();
        scanResultTime = SystemClock.elapsedRealtime();
    }

    public WifiScanResults getScanResults(Object unused) {
        refreshScanResults(unused);
        return getCachedScanResults();
    }

    public WifiScanResults getScanResults() {
        return getCachedScanResults();
    }

    /** The cached scan, strongest first. */
    public static final class SortedScan {
        public final java.util.List<android.net.wifi.ScanResult> sortedResults;

        SortedScan(java.util.List<android.net.wifi.ScanResult> results) {
            sortedResults = new java.util.ArrayList<>(results);
            sortedResults.sort((a, b) -> Integer.compare(b.level, a.level));
        }
    }

    /** The cached scan sorted by signal; the argument is unused. */
    public synchronized SortedScan getCachedScanResult(Object unused) {
        return new SortedScan(cachedResults.results);
    }

    public synchronized WifiScanResults getCachedScanResults() {
        return new WifiScanResults(cachedResults.results);
    }

    /** The scan's access points as gears items, strongest first; the config is unused. */
    public List<GearsInfo.GearsItem> buildWifiItems(WifiScanResults scan, Object config) {
        List<GearsInfo.GearsItem> items = new ArrayList<>();
        if (scan != null && scan.results != null) {
            for (ScanResult r : scan.results) {
                if (r != null && r.BSSID != null) {
                    items.add(new GearsInfo.GearsItem(r.SSID, r.BSSID, r.level, r.frequency));
                }
            }
            items.sort((a, b) -> Integer.compare(b.level, a.level));
        }
        return items;
    }

    /**
     * Two scans are similar when they share at least cacheMinWifiNum access points (by BSSID) and the
     * shared ones make up at least wifiSimilarityMinRatio of the smaller scan. Config and ctrl are unused.
     */
    public boolean isSimilar(List<GearsInfo.GearsItem> cached, List<GearsInfo.GearsItem> current, Object config, String ctrl) {
        if (cached == null || current == null || cached.isEmpty() || current.isEmpty()) {
            return false;
        }
        Set<String> bssids = new HashSet<>();
        for (GearsInfo.GearsItem item : cached) {
            bssids.add(item.bssid);
        }
        int same = 0;
        for (GearsInfo.GearsItem item : current) {
            if (bssids.contains(item.bssid)) {
                same++;
            }
        }
        DbSimilarityConfig similarity = DbSimilarityConfig.getInstance(context);
        return same >= similarity.cacheMinWifiNum
                && same >= similarity.wifiSimilarityMinRatio * Math.min(cached.size(), current.size());
    }

    /** Done at once: the host's scan is read synchronously. */
    public final Future<?> wifiScanFuture = CompletableFuture.completedFuture(null);

    /** Reads the host's latest scan; the request parameters are unused. */
    public WifiScanResults getWifiScanResults(Map<String, String> requestParams) {
        return getScanResults(requestParams);
    }

    /** The connected network's BSSID and SSID as JSON, or null when none is connected. */
    public String getWifiExtra() {
        WifiInfo info = getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            return null;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("bssid", info.getBSSID());
            extra.put("ssid", info.getSSID());
        } catch (JSONException ignored) {
        }
        return extra.toString();
    }

    /** Puts the scan's access points into the request as "wifi_towers" (nothing for an empty scan). */
    public void addWifiInfo(JSONObject request, WifiScanResults scan, Object result, Object config) throws JSONException {
        List<GearsInfo.GearsItem> items = buildWifiItems(scan, config);
        if (items.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        for (GearsInfo.GearsItem item : items) {
            JSONObject tower = new JSONObject();
            tower.put("mac_address", item.bssid);
            tower.put("ssid", item.ssid);
            tower.put("signal_strength", item.level);
            tower.put("frequency", item.frequency);
            towers.put(tower);
        }
        request.put("wifi_towers", towers);
    }

    /** The cached scan's access points as "wifi_towers"; a failure leaves the request without them. */
    public void addWifiInfo(JSONObject request, Object config) {
        try {
            addWifiInfo(request, getCachedScanResults(), null, config);
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }

    /** BSSID of the connected network, or null. */
    public String getConnectedWifiMac() {
        WifiInfo info = getConnectedWifiInfo();
        return info == null ? null : info.getBSSID();
    }

    /** The connected network, or null when none is connected. */
    public WifiInfo getConnectedWifiInfo() {
        WifiInfo info = getConnectionInfo();
        return info == null || info.getBSSID() == null ? null : info;
    }
}
