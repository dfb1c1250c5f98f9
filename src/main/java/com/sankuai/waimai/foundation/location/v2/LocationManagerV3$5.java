package com.sankuai.waimai.foundation.location.v2;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;

/**
 * No-op receiver for locate results. A null location is accepted.
 */
class LocationManagerV3$5 implements DeviceLocateCallback {
    LocationManagerV3$5() {
    }

    @Override
    public final void onFinish(@Nullable WMLocation location) {
    }
}
