package com.sankuai.waimai.foundation.location.v2;

import android.text.TextUtils;

import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

class CheckAddressDelegate$2 implements RegeoCallback {
    public String addressText;
    public CheckAddressDelegate delegate;

    @Override
    public final void onFinish(WmAddress wmAddress) {
        this.delegate.address = wmAddress;
        // Only 1200 is kept; every other status becomes 1209.
        if (wmAddress.getStatusCode() == 1200) {
            this.delegate.address.setStatusCode(1200);
        } else {
            this.delegate.address.setStatusCode(1209);
        }
        // A nonempty addressText replaces the returned address; null or empty keeps it.
        if (!TextUtils.isEmpty(this.addressText)) {
            wmAddress.setAddress(this.addressText);
        }
        this.delegate.dispatchResult(wmAddress);
    }
}
