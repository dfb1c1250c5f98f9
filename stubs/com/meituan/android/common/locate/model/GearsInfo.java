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

    /** Kind of entry; GPS_GEO entries carry a reverse-geocoded fix without Wi-Fi or cells. */
    public enum GearsType {
        GEARS("gears"), GPS_GEO("gps_geo");

        public final String value;

        GearsType(String value) {
            this.value = value;
        }
    }

    public final ArrayList<GearsItem> wifiList;
    public final List<MTCellInfo> cellList;
    public LocationInfo locationInfo;
    public int locationTag;
    public MtLocation location;
    /** Row id in the location table. */
    public long id;
    public String geoHash;
    public String ctrl;
    public int typeIndex;
    public GearsType gearsType = GearsType.GEARS;
    public String wifiType;
    public String locationKey;

    @SuppressWarnings("unchecked")
    public GearsInfo(List<?> wifiList, List<MTCellInfo> cellList, Class<?> wifiItemType) {
        this.wifiList = wifiList == null ? new ArrayList<>() : new ArrayList<>((List<GearsItem>) wifiList);
        this.cellList = cellList == null ? new ArrayList<>() : cellList;
    }

    public GearsInfo() {
        this(null, null, GearsItem.class);
    }

    public void setLocation(MtLocation location) {
        this.location = location;
    }

    public MtLocation getLocation() {
        return location;
    }
}
