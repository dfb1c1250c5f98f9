// Stands in for the legacy locate SDK's reverse-geocoding request, which asks the maker's geo server: not called
// here, so there is never an address.
package com.meituan.android.common.locate.geo;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.MtLocation;

public class GeoRequestImpl {
    public static final class Holder {
        public static final GeoRequestImpl INSTANCE = new GeoRequestImpl();
    }

    public AddressResult getAddress(MtLocation location) {
        return null;
    }
}
