package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;

/**
 * Locate result handler; onFinish never returns normally.
 */
class LocationManagerV3$4 implements DeviceLocateCallback {
    LocationManagerV3$4() {
    }

    @Override
    public final void onFinish(WMLocation location) {
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
