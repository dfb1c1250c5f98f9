package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;
import com.sankuai.waimai.foundation.utils.log.L;

import java.util.Iterator;

/**
 * Delivers one address to every pending address-check callback, then empties the list.
 */
class LocationManagerV3$2 implements Runnable {
    public WmAddress address;
    public LocationManagerV3 manager;

    LocationManagerV3$2() {
    }

    @Override
    public final void run() {
        // Registrations must lock this same list. Callbacks must not change it while it is being
        // dispatched.
        synchronized (this.manager.addressCheckCallbacks) {
            Iterator it = this.manager.addressCheckCallbacks.iterator();
            while (it.hasNext()) {
                try {
                    ((AddressCheckCallback) it.next()).onFinish(this.address);
                } catch (Exception e) {
                    // One failing callback is reported and does not stop the rest.
                    L.reportError(e);
                }
            }
            // Clearing ensures a callback is never invoked twice for later results.
            this.manager.addressCheckCallbacks.clear();
        }
    }
}
