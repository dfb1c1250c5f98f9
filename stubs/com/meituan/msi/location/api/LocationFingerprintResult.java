// Stand-in for MSI's mtGetLocationFingerprint result.
package com.meituan.msi.location.api;

public class LocationFingerprintResult {
    public String data;
    public String beacons;
    public WifiInfo wifiInfo;

    public static class WifiInfo {
        public int wifiStrength;
        public int wifiCur;
        public String wifiMac;
        public String wifiName;
    }
}
