/*
 * Holds a location listener that, on each finished locate call, takes the delivered object as a
 * WMLocation.
 */
package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.LocationListener;

class BusinessLocationDelegate {

    static class LocateFinishedListener implements LocationListener {
        @Override
        public final void locateFinished(Object obj) {
            WMLocation wmLocation = (WMLocation) obj;
            throw null;
        }
    }
}
