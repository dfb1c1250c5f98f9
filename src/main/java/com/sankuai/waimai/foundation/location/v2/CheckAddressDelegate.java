/*
 * Turns reverse-geocoding results into address-check results and fans them out to waiting
 * callbacks. Two RegeoCallback implementations store the incoming WmAddress as the delegate's
 * current address, rewrite its status code, and pass it to dispatchResult. dispatchResult stamps
 * the creation time, clears the in-progress flag, and notifies and empties the pending set under
 * that set's lock, so each callback registered before a result hears it once and is then dropped.
 */
package com.sankuai.waimai.foundation.location.v2;

import android.text.TextUtils;

import com.sankuai.waimai.foundation.location.v2.callback.AddressCheckCallback;
import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckAddressDelegate {
    /**
     * Pending AddressCheckCallback instances; this set is also the lock that guards dispatch.
     */
    public final HashSet callbacks = new HashSet();
    public WmAddress address;
    public AtomicBoolean inProgress = new AtomicBoolean(false);

    public final void dispatchResult(WmAddress wmAddress) {
        synchronized (this.callbacks) {
            if (wmAddress != null) {
                wmAddress.setCreateTime(System.currentTimeMillis());
                // compareAndSet resets the flag only if a check was running, which lets a new
                // check start after this result.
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
                this.callbacks.clear();
            } else {
                throw null;
            }
        }
    }

    static class RequestTypeRegeoCallback implements RegeoCallback {
        public CheckAddressDelegate delegate;
        public int requestType;

        @Override
        public final void onFinish(WmAddress wmAddress) {
            this.delegate.address = wmAddress;
            // Example: a success (1200) for request type 2 becomes 1205, and a failure for type 2
            // becomes 1206. Types other than 1 and 2 map to 1207 on success and 1208 on failure.
            if (wmAddress.getStatusCode() == 1200) {
                if (this.requestType == 1) {
                    this.delegate.address.setStatusCode(1204);
                } else if (this.requestType == 2) {
                    this.delegate.address.setStatusCode(1205);
                } else {
                    this.delegate.address.setStatusCode(1207);
                }
            } else if (this.requestType == 1) {
                this.delegate.address.setStatusCode(1203);
            } else if (this.requestType == 2) {
                this.delegate.address.setStatusCode(1206);
            } else {
                this.delegate.address.setStatusCode(1208);
            }
            this.delegate.dispatchResult(this.delegate.address);
        }
    }

    static class AddressTextRegeoCallback implements RegeoCallback {
        public String addressText;
        public CheckAddressDelegate delegate;

        @Override
        public final void onFinish(WmAddress wmAddress) {
            this.delegate.address = wmAddress;
            // Success keeps 1200, and every other status collapses to 1209.
            if (wmAddress.getStatusCode() == 1200) {
                this.delegate.address.setStatusCode(1200);
            } else {
                this.delegate.address.setStatusCode(1209);
            }
            // Non-empty caller-supplied text replaces the geocoded address string; null or empty
            // text keeps the geocoded one.
            if (!TextUtils.isEmpty(this.addressText)) {
                wmAddress.setAddress(this.addressText);
            }
            this.delegate.dispatchResult(wmAddress);
        }
    }
}
