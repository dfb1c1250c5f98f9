// Stands in for the legacy locate SDK's Wi-Fi switch reader: the host's Wi-Fi state.
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiStateUtils {
    private WifiStateUtils() {
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
