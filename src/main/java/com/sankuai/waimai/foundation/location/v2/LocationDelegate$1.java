package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.LocationListener;

class LocationDelegate$1 implements LocationListener {
    @Override
    public final void locateFinished(Object obj) {
        WMLocation wMLocation = (WMLocation) obj;
        // Both a null location and a code other than 1200 end in this branch.
        if (wMLocation == null || wMLocation.getLocationResultCode().code != 1200) {
            throw null;
        }
        if (wMLocation.getLocationResultCode().code == 1200) {
            throw null;
        }
        throw null;
    }
}
