// Stands in for the MTC container's base of event payloads: the business id the payload belongs to.
package com.meituan.android.mtc.api.framework.payload;

public class MTCBasePayload {
    public String bid;

    public MTCBasePayload() {
    }

    public MTCBasePayload(String bid) {
        this.bid = bid;
    }
}
