/*
 * Condenses the current Wi-Fi information from WifiInfoProvider into a feature map. It records
 * entry 0's RSSI and lowercased SSID as the "max" values, the mean RSSI of the first five entries
 * or fewer, and the connected network's RSSI, BSSID and SSID. Each value starts at a default
 * (-127.0 for signal strengths, empty strings, false) and is replaced only when matching data
 * exists. A null provider result leaves the map empty, and the map is logged before being
 * returned.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.featues;

import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.provider.MtWifiInfo;
import com.sankuai.meituan.location.core.provider.WifiInfoProvider;

import java.util.HashMap;

public class WifiFeature {

    private static final String TAG = "FusionLocationWifiFeature\n";

    private static final String IS_MAIN_CONNECT = "isMainConnect";
    private static final String MAIN_CONNECT_WIFI_BSSID = "mainConnectWifiBssid";
    private static final String MAIN_CONNECT_WIFI_SSID = "mainConnectWifiSsid";
    private static final String MAIN_CONNECT_WIFI_RSSI = "mainConnectWifiRssi";
    private static final String MAX_WIFI_SSID = "maxWifiSsid";
    private static final String MAX_WIFI_RSSI = "maxWifiRssi";
    private static final String TOP_5_WIFI_RSSI_AVG = "top5WifiRssiAvg";

    public static HashMap<String, Object> getWifiFeature() {
        HashMap<String, Object> result = new HashMap<>();
        MtWifiInfo mtWifiInfo = WifiInfoProvider.getInstance().getMtWifiInfo();
        if (mtWifiInfo != null) {
            boolean isMainConnect = false;
            double mainConnectRssi = -127.0;
            String maxWifiSsid = "";
            String mainConnectWifiSsid = "";
            String mainConnectWifiBssid = "";
            double maxWifiRssi = -127.0;
            double top5WifiRssiAvg = -127.0;
            int wifiCount = mtWifiInfo.getWifiCount();
            int rssiSum = 0;
            if (wifiCount > 0) {
                // With three entries at -40, -60 and -70, rssiSum becomes -170 and the average
                // below is about -56.67. With eight entries, only indices 0 to 4 are summed.
                for (int i = 0; i < Math.min(5, wifiCount); i++) {
                    rssiSum += mtWifiInfo.getRssi(i);
                }
                maxWifiRssi = mtWifiInfo.getRssi(0);

                maxWifiSsid = mtWifiInfo.getSsid(0);
                // TextUtils.isEmpty also catches null, so toLowerCase only runs on a non-empty
                // SSID.
                maxWifiSsid = TextUtils.isEmpty(maxWifiSsid) ? "" : maxWifiSsid.toLowerCase();
                // Multiplying by 1.0 makes the division floating-point, so the fraction of the
                // average is kept.
                top5WifiRssiAvg = rssiSum * 1.0 / Math.min(5, wifiCount);
            }

            if (mtWifiInfo.hasConnected()) {
                isMainConnect = true;
                // Inside the connected branch, the getters are called with index -1 instead of a
                // scan position from 0 up.
                mainConnectRssi = mtWifiInfo.getRssi(-1);
                mainConnectWifiBssid = mtWifiInfo.getBssid(-1);
                mainConnectWifiSsid = mtWifiInfo.getSsid(-1);
                mainConnectWifiSsid = TextUtils.isEmpty(mainConnectWifiSsid) ? "" : mainConnectWifiSsid.toLowerCase();
            }

            result.put(IS_MAIN_CONNECT, isMainConnect);
            result.put(MAIN_CONNECT_WIFI_RSSI, mainConnectRssi);
            result.put(MAIN_CONNECT_WIFI_BSSID, mainConnectWifiBssid);
            result.put(MAIN_CONNECT_WIFI_SSID, mainConnectWifiSsid);
            result.put(MAX_WIFI_RSSI, maxWifiRssi);
            result.put(MAX_WIFI_SSID, maxWifiSsid);
            result.put(TOP_5_WIFI_RSSI_AVG, top5WifiRssiAvg);
        }

        LocateLog.d(TAG + "mainConnectWifiInfo" + result.toString());
        return result;
    }

}
