package com.sankuai.waimai.foundation.location.v2;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;

/**
 * Unlike the other handlers, this one accepts a null location.
 */
class LocationManagerV3$9 implements DeviceLocateCallback {

    @Override
    public final void onFinish(@Nullable WMLocation location) {
        if (location != null) {
            SystemClock.uptimeMillis();
            // A non-null location with any code other than 1200 leaves without being marked fresh.
            if (location.getLocationResultCode().code != 1200) {
                LocationManagerV3 manager = LocationManagerV3.instance;
                throw null;
            }
            location.setIsCache(false);
        } else {
            SystemClock.uptimeMillis();
        }
        // A null location skips the success branch and falls through to the final path.
        if (location != null && location.getLocationResultCode().code == 1200) {
            throw null;
        }
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
