package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

import java.util.Objects;

class LocationManagerV3$6$1 implements RegeoCallback {
    public LocationManagerV3$6 this$1;

    @Override
    public final void onFinish(WmAddress wmAddress) {
        // Checks that the enclosing callback is still referenced before using the result.
        Objects.requireNonNull(this.this$1);
        // With a null address, both cached city values keep their previous contents.
        if (wmAddress != null) {
            LocationSpUtil.saveMafCity(wmAddress.getMafCity());
            LocationSpUtil.saveMeitaunCity(wmAddress.getMeitaunCity());
        }
        Objects.requireNonNull(this.this$1);
        LocationManagerV3 manager = LocationManagerV3.instance;
        throw null;
    }
}
