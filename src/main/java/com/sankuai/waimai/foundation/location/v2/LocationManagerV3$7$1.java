package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

import java.util.Objects;

/**
 * Reverse-geocoding handler nested in the locate callback. It checks the outer reference first.
 */
class LocationManagerV3$7$1 implements RegeoCallback {
    public LocationManagerV3$7 this$1;

    @Override
    public final void onFinish(WmAddress wmAddress) {
        Objects.requireNonNull(this.this$1);
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
