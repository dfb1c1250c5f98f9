// Stands in for the MTC container's failure payload: the API that failed and why.
package com.meituan.android.mtc.api.framework.payload;

public class MTCBaseFailPayload extends MTCBasePayload {
    public String errMsg;

    public MTCBaseFailPayload(String bid, String errMsg) {
        super(bid);
        this.errMsg = errMsg;
    }
}
