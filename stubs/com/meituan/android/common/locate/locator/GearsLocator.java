// Stands in for the legacy locate SDK's Wi-Fi/cell locator contract (SDK class not in the first commit): the request
// it matches against the gears cache.
package com.meituan.android.common.locate.locator;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.model.MTCellInfo;

import java.util.ArrayList;
import java.util.List;

public final class GearsLocator {
    private GearsLocator() {
    }

    /** One Wi-Fi scan. */
    public static class WifiScan {
        public ArrayList<ScanResult> wifiList = new ArrayList<>();
    }

    /** The scans a fix is looked up by: Wi-Fi, cells with their country/network codes, and the connected Wi-Fi. */
    public static class LocateRequest {
        public final WifiScan wifiScan = new WifiScan();
        public List<MTCellInfo> cellList = new ArrayList<>();
        public String[] keys = {"0", "0"};
        public WifiInfo connectWifi;
        /** Id of the cached entry that answered, if one did. */
        public Long gearsId;

        public WifiScan getWifiInfo() {
            return wifiScan;
        }
    }
}
