/*
 * Another RegeoCallback for LocationManagerV3; its only member besides the constructor receives
 * the reverse-geocoded WmAddress.
 */
package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

class LocationManagerV3$12 implements RegeoCallback {
    LocationManagerV3$12() {
    }

    @Override
    public final void onFinish(WmAddress wmAddress) {
        throw null;
    }
}
