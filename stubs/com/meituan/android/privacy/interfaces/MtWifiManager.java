// Stands in for the privacy SDK's WifiManager wrapper interface (the calls its callers make).
package com.meituan.android.privacy.interfaces;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface MtWifiManager {
    @RequiresPermission("Locate.once")
    WifiInfo getConnectionInfo();

    /** The connected access point's MAC address (BSSID), or null. */
    @RequiresPermission("Locate.once")
    String getMacAddress();

    int getWifiState();

    boolean isWifiEnabled();

    boolean isScanAlwaysAvailable();

    /** The latest scan's access points (they locate the device). */
    @RequiresPermission("Locate.once")
    List<ScanResult> getScanResults();

    @RequiresPermission("Locate.once")
    boolean startScan();
}
