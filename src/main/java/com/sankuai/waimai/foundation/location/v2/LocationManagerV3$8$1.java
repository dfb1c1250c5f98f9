package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;

import java.util.Objects;

/**
 * Address-check handler nested in the locate callback. It checks the outer reference first.
 */
class LocationManagerV3$8$1 implements AddressCheckCallback {
    public LocationManagerV3$8 this$1;

    @Override
    public final void onFinish(WmAddress wmAddress) {
        Objects.requireNonNull(this.this$1);
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
