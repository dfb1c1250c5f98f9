// Stands in for the MTC container's file API payload: the request of ftruncate.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCFtruncatePayload extends MTCBasePayload {
    public String fd;
    public long length;

    public MTCFtruncatePayload() {
    }

    public MTCFtruncatePayload(String bid) {
        super(bid);
    }
}
