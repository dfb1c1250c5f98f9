// Stands in for the legacy locate SDK's Wi-Fi scan reader (SDK class not in the first commit): the host's scan results
// and connection, read through the privacy guard.
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.meituan.android.common.locate.wifi.WifiScanResults;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WifiInfoProvider {
    public static volatile boolean available;
    private static volatile WifiInfoProvider instance;

    public final AtomicBoolean scanning = new AtomicBoolean(false);
    public volatile long scanResultTime;
    public volatile boolean haveConnectedInfo;
    private final MtWifiManager wifiManager;
    private final WifiScanResults cachedResults = new WifiScanResults(null);

    private WifiInfoProvider(Context context) {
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
}
