// Stands in for the MTC container's file API payload: the answer of get file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCGetFileRspPayload extends MTCBasePayload {
    public long size;

    public MTCGetFileRspPayload() {
    }

    public MTCGetFileRspPayload(String bid) {
        super(bid);
    }
}
