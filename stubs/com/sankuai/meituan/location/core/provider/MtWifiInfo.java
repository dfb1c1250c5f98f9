// Stands in for the location core's Wi-Fi snapshot: the host's latest scan, strongest first, and the connected network
// (index -1).
package com.sankuai.meituan.location.core.provider;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class MtWifiInfo {
    private final List<ScanResult> scans;
    private final WifiInfo connected;

    public MtWifiInfo(List<ScanResult> scanResults, WifiInfo connected) {
        this.scans = scanResults == null ? new ArrayList<>() : new ArrayList<>(scanResults);
        this.scans.sort((a, b) -> Integer.compare(b.level, a.level));
        this.connected = connected != null && connected.getBSSID() != null ? connected : null;
    }

    public int getWifiCount() {
        return scans.size();
    }

    public boolean hasConnected() {
        return connected != null;
    }

    public int getRssi(int index) {
        return index < 0 ? (connected == null ? -127 : connected.getRssi()) : scans.get(index).level;
    }

    public String getSsid(int index) {
        String ssid = index < 0 ? (connected == null ? null : connected.getSSID()) : scans.get(index).SSID;
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public String getBssid(int index) {
        String bssid = index < 0 ? (connected == null ? null : connected.getBSSID()) : scans.get(index).BSSID;
        return bssid == null ? "" : bssid;
    }

    /** Milliseconds since the access point was last seen. */
    public int getWifiAge(int index) {
        if (index < 0) {
            return 0;
        }
        long seenMs = scans.get(index).timestamp / 1000L;
        return (int) Math.max(0L, SystemClock.elapsedRealtime() - seenMs);
    }
}
