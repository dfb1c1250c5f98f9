// Stands in for the MTC container's file API payload: the answer of open.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCOpenRspPayload extends MTCBasePayload {
    public String fd;

    public MTCOpenRspPayload() {
    }

    public MTCOpenRspPayload(String bid) {
        super(bid);
    }
}
