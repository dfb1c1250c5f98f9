package com.sankuai.waimai.foundation.location.v2;

import android.os.SystemClock;

import com.sankuai.waimai.foundation.location.CheckAddrLocateCatReporter;
import com.sankuai.waimai.foundation.location.LocationCatReporter;
import com.sankuai.waimai.foundation.location.LocationSDK;
import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;

/**
 * The location must be non-null, since its result code is read unguarded.
 */
class LocationManagerV3$8 implements DeviceLocateCallback {
    LocationManagerV3$8() {
    }

    @Override
    public final void onFinish(WMLocation location) {
        SystemClock.uptimeMillis();
        // Any code other than 1200 is treated as failure. It records a log and reports 4000.
        if (location.getLocationResultCode().code != 1200) {
            LocationSDK.initDefaultLocation();
            LocationSDK.locationCallback.recordLocationLog(3000, 100, "waimai_location_save");
            LocationCatReporter.report(4000);
            // Failure reports by code: 1202 reports 3500, 1203 reports 9500, and every other code
            // reports 7500.
            if (location.getLocationResultCode().code != 1202) {
                if (location.getLocationResultCode().code == 1203) {
                    CheckAddrLocateCatReporter.reportLocation(9500);
                } else {
                    CheckAddrLocateCatReporter.reportLocation(7500);
                }
            } else {
                CheckAddrLocateCatReporter.reportLocation(3500);
            }
            LocationManagerV3 manager = LocationManagerV3.instance;
            throw null;
        }
        // A successful fix is marked as fresh rather than cached before reporting 1000.
        location.setIsCache(false);
        LocationCatReporter.report(1000);
        if (location.getLocationResultCode().code == 1200) {
            throw null;
        }
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
