// Stands in for the legacy locate SDK's Wi-Fi/cell locator contract (SDK class not in the first commit): the scans
// a fix is looked up by, in the gears cache or from the maker's locate server.
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.wifi.WifiScanResults;

import java.util.ArrayList;
import java.util.List;

public final class GearsLocator {
    private GearsLocator() {
    }

    /** Wi-Fi scan, cells with their country/network codes, and the connected Wi-Fi. */
    public static class LocateRequest {
        public WifiScanResults wifiScanResults = new WifiScanResults(null);
        public List<MTCellInfo> cellList = new ArrayList<>();
        public String[] keys = {"0", "0"};
        public WifiInfo connectWifi;
        /** Id of the cached entry that answered, if one did. */
        public Long gearsId;

        public WifiScanResults getWifiInfo() {
            return wifiScanResults;
        }
    }

    /** One run's scans with the providers' extra fields. */
    public static class GearsResult extends LocateRequest {
        public String wifiExtra;
        public ArrayList<MTCellInfo> cellInfos;
        public String cellExtra;
    }

    /** Settings of one locate-server request. */
    public static class RequestConfig {
    }

    public static RequestConfig getRequestConfig(Context context) {
        return new RequestConfig();
    }
}
