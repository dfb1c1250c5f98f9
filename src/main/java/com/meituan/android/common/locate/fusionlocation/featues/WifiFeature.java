/*
 * Summarises the Wi-Fi signal as a map of the connected network's RSSI, BSSID and SSID, the first
 * scan entry's RSSI and SSID, and the mean RSSI of the first five scan entries. LocateController2
 * decides the source. It is either live connection info plus a fresh scan, or cached scan results
 * with no connection info. Any value that cannot be derived keeps a default of -127 RSSI or an
 * empty string.
 */
package com.meituan.android.common.locate.fusionlocation.featues;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.controller.LocateController2;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanResults;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiFeature {

    public static HashMap<String, Object> getWifiData() {

        WifiInfo mainconnectwifi = null;
        boolean getwifirssi = false;
        WifiScanResults scanResultWrap;
        // Only this branch fetches connection info, so on the cached path isMainConnect is always
        // false.
        if (LocateController2.getInstance().shouldUseConnectedWifi()) {
            mainconnectwifi = WifiInfoProvider.getInstance(AppContextProvider.getContext()).getConnectionInfo();
            scanResultWrap = WifiInfoProvider.getInstance(AppContextProvider.getContext()).getScanResults(null);
        } else {
            scanResultWrap = WifiInfoProvider.getInstance(AppContextProvider.getContext()).getCachedScanResults();
        }
        ArrayList<ScanResult> wifiList = scanResultWrap.results;
        HashMap<String, Object> data = new HashMap<>();
        // -127 is the default reported for every RSSI when there is no connection or no scan
        // result.
        double maxRssi = -127;
        double top5WifiRssiAvg = -127;
        double mainConnectWifiRssi = -127;
        String mainConnectWifiBssid = "";
        String mainConnectWifiSsid = "";
        String maxWifiSsid = "";

        if (mainconnectwifi != null) {
            getwifirssi = true;
            mainConnectWifiRssi = mainconnectwifi.getRssi();
            mainConnectWifiBssid = mainconnectwifi.getBSSID();
            mainConnectWifiSsid = mainconnectwifi.getSSID().toLowerCase();
        }

        if (wifiList != null && wifiList.size() > 0) {
            // The average covers at most the first five entries in list order. For example, levels
            // -40, -50 and -60 sum to -150, and 3 entries give -50.
            int scannedIndex = Math.min(5, wifiList.size());
            int avgScannedWifiRssi = 0;
            for (int i = 0; i < scannedIndex; i++) {
                avgScannedWifiRssi += wifiList.get(i).level;
            }
            if (wifiList.size() > 0) {
                // The first entry is reported as the maximum as-is; the code does no comparison
                // across the list.
                maxRssi = wifiList.get(0).level;
                maxWifiSsid = wifiList.get(0).SSID.toLowerCase();
            }
            // Multiplying by 1.0 forces double division, so -151 over 5 gives -30.2 rather than
            // the truncated -30.
            top5WifiRssiAvg = avgScannedWifiRssi * 1.0 / Math.min(5, wifiList.size());
        }

        // The connected network is reported as the main connection whenever its connection info is
        // non-null.
        data.put("isMainConnect", getwifirssi);
        data.put("mainConnectWifiRssi", mainConnectWifiRssi);
        data.put("mainConnectWifiBssid", mainConnectWifiBssid);
        data.put("mainConnectWifiSsid", mainConnectWifiSsid);
        data.put("maxWifiRssi", maxRssi);
        data.put("maxWifiSsid", maxWifiSsid);
        data.put("top5WifiRssiAvg", top5WifiRssiAvg);

        LogUtils.log("FusionLocationWifiFeature" + "\n" + "mainConnectWifiInfo" + data.toString());
        return data;
    }

}
