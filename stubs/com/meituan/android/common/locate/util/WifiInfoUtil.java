// Stands in for the legacy locate SDK's Wi-Fi helpers: BSSID as a number, connected network through the privacy guard.
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;

public final class WifiInfoUtil {
    private WifiInfoUtil() {
    }

    /** "aa:bb:cc:dd:ee:ff" as the 48-bit number it spells; 0 for anything else. */
    public static long bssidToLong(String bssid) {
        if (bssid == null) {
            return 0L;
        }
        String hex = bssid.replace(":", "").replace("-", "");
        if (hex.length() != 12) {
            return 0L;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context) {
        try {
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
