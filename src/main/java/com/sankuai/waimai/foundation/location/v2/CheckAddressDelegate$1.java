package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.v2.callback.RegeoCallback;

class CheckAddressDelegate$1 implements RegeoCallback {
    public CheckAddressDelegate delegate;
    public int requestType;

    @Override
    public final void onFinish(WmAddress wmAddress) {
        this.delegate.address = wmAddress;
        // Status 1200 maps to 1204, 1205 or 1207; any other maps to 1203, 1206 or 1208, for
        // requestType 1, 2 or anything else.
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
        // Dispatches the same object, which now carries the mapped code.
        this.delegate.dispatchResult(this.delegate.address);
    }
}
