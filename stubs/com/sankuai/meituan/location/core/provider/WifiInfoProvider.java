// Stands in for the location core's Wi-Fi reader: the host's scan results and connection, read through the privacy
// guard (so nothing is read without the location permission).
package com.sankuai.meituan.location.core.provider;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.ContextProvider;

public final class WifiInfoProvider {
    private static final WifiInfoProvider INSTANCE = new WifiInfoProvider();
    private MtWifiManager wifiManager;

    public static WifiInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The current snapshot, or null without a context or Wi-Fi service. */
    public synchronized MtWifiInfo getMtWifiInfo() {
        Context context = ContextProvider.getContext();
        if (wifiManager == null && context != null) {
            wifiManager = Privacy.createWifiManager(context, "pt-c140c5921e4d3392");
        }
        if (wifiManager == null) {
            return null;
        }
        return new MtWifiInfo(wifiManager.getScanResults(), wifiManager.getConnectionInfo());
    }
}
