// Stands in for the MTC container's file API payload: the answer of access.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCAccessResultPayload extends MTCBasePayload {
    public boolean exists;

    public MTCAccessResultPayload() {
    }

    public MTCAccessResultPayload(String bid) {
        super(bid);
    }
}
