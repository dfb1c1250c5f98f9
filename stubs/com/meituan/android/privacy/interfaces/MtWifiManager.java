// Stands in for the privacy SDK's WifiManager wrapper interface (the calls its callers make).
package com.meituan.android.privacy.interfaces;

import android.net.wifi.WifiInfo;

public interface MtWifiManager {
    @RequiresPermission("Locate.once")
    WifiInfo getConnectionInfo();

    /** The connected access point's MAC address (BSSID), or null. */
    @RequiresPermission("Locate.once")
    String getMacAddress();

    int getWifiState();

    boolean isWifiEnabled();

    boolean isScanAlwaysAvailable();
}
