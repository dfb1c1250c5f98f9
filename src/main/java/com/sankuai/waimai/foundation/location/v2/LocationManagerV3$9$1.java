package com.sankuai.waimai.foundation.location.v2;

import android.util.Pair;

import com.sankuai.waimai.foundation.location.LocationSDK;
import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;

import java.util.Objects;

/**
 * Address callback for locates triggered outside this business. It only logs the address and
 * writes no cache.
 */
class LocationManagerV3$9$1 implements AddressCheckCallback {
    public LocationManagerV3$9 this$1;

    @Override
    public final void onFinish(WmAddress wmAddress) {
        Objects.requireNonNull(this.this$1);
        LocationSDK.initDefaultLocation();
        // A null address is logged as the text "null", so the log call never receives a null value
        // for these fields.
        LocationSDK.locationCallback.log("WMLocation", true, "LocationManagerV3#startLocateCheckAddressForBusiness", Pair.create("message", "非外卖业务触发的定位，反查地址并返回回掉，不修改外卖缓存"), Pair.create("business", null), Pair.create("address", wmAddress != null ? wmAddress.getAddress() : "null"), Pair.create("DeviceLocateCallback", null), Pair.create("AddressCheckCallback", null), Pair.create("WmAddress", wmAddress == null ? "null" : wmAddress));
    }
}
