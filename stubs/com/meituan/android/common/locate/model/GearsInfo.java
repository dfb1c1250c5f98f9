// Stands in for the legacy locate SDK's scan snapshot (SDK class not in the first commit): the Wi-Fi and cell lists
// of one scan with the fix they were seen at, as the gears cache stores them.
package com.meituan.android.common.locate.model;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MtLocation;

import java.util.ArrayList;
import java.util.List;

public class GearsInfo {
    public static class GearsItem {
        public final String ssid;
        public final String bssid;
        public final int level;
        public final int frequency;
        /** Signal strength (dBm), the same as level. */
        public final int rssi;

        public GearsItem(String ssid, String bssid, int level, int frequency) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.level = level;
            this.frequency = frequency;
            this.rssi = level;
        }
    }

    public final List<?> wifiList;
    public final List<MTCellInfo> cellList;
    public LocationInfo locationInfo;
    public int locationTag;
    private MtLocation location;

    public GearsInfo(List<?> wifiList, List<MTCellInfo> cellList, Class<?> wifiItemType) {
        this.wifiList = wifiList == null ? new ArrayList<>() : new ArrayList<>(wifiList);
        this.cellList = cellList == null ? new ArrayList<>() : cellList;
    }

    public void setLocation(MtLocation location) {
        this.location = location;
    }

    public MtLocation getLocation() {
        return location;
    }
}
