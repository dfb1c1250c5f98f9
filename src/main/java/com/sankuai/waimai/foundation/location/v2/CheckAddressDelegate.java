package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckAddressDelegate {
    /**
     * Pending callbacks, guarded by this set's own monitor and cleared after each non-null result.
     */
    public final HashSet callbacks = new HashSet();
    public WmAddress address;
    public AtomicBoolean inProgress = new AtomicBoolean(false);

    public final void dispatchResult(WmAddress wmAddress) {
        synchronized (this.callbacks) {
            // A null address throws NullPointerException, and no callback is notified.
            if (wmAddress != null) {
                wmAddress.setCreateTime(System.currentTimeMillis());
                // Resets the flag only if it was set; a repeated call leaves it false.
                this.inProgress.compareAndSet(true, false);
                Iterator it = this.callbacks.iterator();
                while (it.hasNext()) {
                    AddressCheckCallback callback = (AddressCheckCallback) it.next();
                    // A failing callback must not keep the others from being notified.
                    try {
                        callback.onFinish(wmAddress);
                    } catch (Exception unused) {
                    }
                }
                // Each callback hears one result, and later results need a fresh registration.
                this.callbacks.clear();
            } else {
                throw null;
            }
        }
    }
}
