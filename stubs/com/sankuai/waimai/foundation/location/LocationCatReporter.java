// Stands in for the waimai location SDK's locate result report: the code goes to the host's location log.
package com.sankuai.waimai.foundation.location;

public class LocationCatReporter {
    public static void report(int code) {
        LocationSDK.initDefaultLocation();
        if (LocationSDK.locationCallback != null) {
            LocationSDK.locationCallback.recordLocationLog(code, 100, "waimai_location_cat");
        }
    }
}
