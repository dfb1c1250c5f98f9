package com.sankuai.waimai.foundation.location.v2;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

/**
 * Reverse-geocoding result handler. The address may be null.
 */
class LocationManagerV3$10 implements RegeoCallback {
    LocationManagerV3$10() {
    }

    @Override
    public final void onFinish(@Nullable WmAddress wmAddress) {
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
