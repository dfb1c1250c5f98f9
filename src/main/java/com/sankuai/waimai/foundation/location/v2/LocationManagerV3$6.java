package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;

/**
 * Locate result handler. The location must be non-null, because it is written before any check.
 */
class LocationManagerV3$6 implements DeviceLocateCallback {

    @Override
    public final void onFinish(WMLocation location) {
        location.setLocateDuration(System.currentTimeMillis() - 0L);
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
