package com.sankuai.waimai.foundation.location.v2;

import android.util.Pair;

import com.sankuai.waimai.foundation.location.LocationSDK;
import com.sankuai.waimai.foundation.location.model.LocationHistoryAddressResponse;
import com.sankuai.waimai.foundation.location.net.LocationRetrofitManager;

import java.util.ArrayList;

/**
 * Stores the user's history address list returned by the server.
 */
final class LocationManagerV3$1 extends LocationRetrofitManager.DefaultSubscriber {

    public LocationManagerV3$1() {
    }

    @Override
    public final void onNext(Object obj) {
        LocationHistoryAddressResponse locationHistoryAddressResponse = (LocationHistoryAddressResponse) obj;
        // Only a response with code 0 is stored; other codes and a null response are ignored.
        if (locationHistoryAddressResponse != null && locationHistoryAddressResponse.code == 0) {
            ArrayList arrayList = locationHistoryAddressResponse.addressList;
            // The size and content are logged only when the list has entries.
            if (arrayList != null && !arrayList.isEmpty()) {
                LocationSDK.initDefaultLocation();
                LocationSDK.locationCallback.log("WMLocation", true, "LocationManagerV3#queryHistoryAddressList", Pair.create("message", "\u5c06\u6536\u8d27\u5730\u5740\u5217\u8868\u7f13\u5b58\u5230\u672c\u5730"), Pair.create("userHistoryAddressSize", Integer.valueOf(locationHistoryAddressResponse.addressList.size())), Pair.create("userHistoryAddress", locationHistoryAddressResponse.addressList));
            }
            LocationSDK.initDefaultLocation();
            // Runs even when the list is null or empty, so such a response is still handed over.
            LocationSDK.locationCallback.setLastAddrListStr(locationHistoryAddressResponse.addressList);
        }
    }

    /**
     * Failures are dropped and leave whatever list was stored before.
     */
    @Override
    public final void onError(Throwable e) {
    }
}
