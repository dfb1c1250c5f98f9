package com.sankuai.waimai.foundation.location.v2;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;

class LocationManagerV3$7 implements DeviceLocateCallback {

    @Override
    public final void onFinish(@Nullable WMLocation location) {
        // A null location, or any code other than 1200, ends the call with no effect.
        if (location == null || location.getLocationResultCode().code != 1200) {
            return;
        }
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
