// Stands in for the MTC container's file API payload: the request of access.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCAccessPayload extends MTCBasePayload {
    public String path;

    public MTCAccessPayload() {
    }

    public MTCAccessPayload(String bid) {
        super(bid);
    }
}
