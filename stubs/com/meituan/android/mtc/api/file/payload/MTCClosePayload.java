// Stands in for the MTC container's file API payload: the request of close.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCClosePayload extends MTCBasePayload {
    public String fd;

    public MTCClosePayload() {
    }

    public MTCClosePayload(String bid) {
        super(bid);
    }
}
