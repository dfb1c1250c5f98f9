package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.DeviceLocateCallback;
import com.sankuai.waimai.foundation.utils.log.L;

import java.util.Iterator;

/**
 * Delivers one device location to every pending locate callback, then empties the list.
 */
class LocationManagerV3$3 implements Runnable {
    public WMLocation location;
    public LocationManagerV3 manager;

    LocationManagerV3$3() {
    }

    @Override
    public final void run() {
        // Registrations must lock this same list. Callbacks must not change it while it is being
        // dispatched.
        synchronized (this.manager.deviceLocateCallbacks) {
            Iterator it = this.manager.deviceLocateCallbacks.iterator();
            while (it.hasNext()) {
                try {
                    ((DeviceLocateCallback) it.next()).onFinish(this.location);
                } catch (Exception e) {
                    // One failing callback is reported and does not stop the rest.
                    L.reportError(e);
                }
            }
            // Clearing ensures a callback is never invoked twice for later results.
            this.manager.deviceLocateCallbacks.clear();
        }
    }
}
