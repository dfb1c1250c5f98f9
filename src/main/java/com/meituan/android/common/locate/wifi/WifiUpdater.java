/*
 * Converts a Wi-Fi scan into hash-and-level readings and hands them to the shared
 * FingerprintCache, which merges them into its per-access-point age map.
 */
package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.WifiInfoUtil;

import java.util.ArrayList;

public class WifiUpdater {

    //just used for only store WIFI hash and rssi
    public static synchronized void updateWifis(WifiScanResults scanResults) {
        ArrayList<ScanResult> sampleResults = scanResults.results;
        LogUtils.logWithData("updateWifis[all]", scanResults);
        if (sampleResults == null || sampleResults.isEmpty()) {
            return;
        }
        ArrayList<WifiReading> wifiLists = new ArrayList<WifiReading>(sampleResults.size());
        for (ScanResult result : sampleResults) {
            // The key comes from the same bssidToLong that FingerprintCache.getAgeMillis uses;
            // level is the scan's signal strength in dBm.
            wifiLists.add(new WifiSample(WifiInfoUtil.bssidToLong(result.BSSID), result.level));
        }
        FingerprintCache.getInstance().setWifiLists(wifiLists);
    }

    /**
     * Carries one reading's hash and level exactly as given.
     */
    public static class WifiSample implements WifiReading {
        public long bssidHash;
        public int rssi;

        public WifiSample(long bssid_hash, int level) {
            bssidHash = bssid_hash;
            rssi = level;
        }

        @Override
        public final long getBssidHash() {
            return bssidHash;
        }

        @Override
        public final int getRssi() {
            return rssi;
        }
    }
}
