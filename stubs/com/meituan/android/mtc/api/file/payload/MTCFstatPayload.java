// Stands in for the MTC container's file API payload: the request of fstat.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCFstatPayload extends MTCBasePayload {
    public String fd;

    public MTCFstatPayload() {
    }

    public MTCFstatPayload(String bid) {
        super(bid);
    }
}
