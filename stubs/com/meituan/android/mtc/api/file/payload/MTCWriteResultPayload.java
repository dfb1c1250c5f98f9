// Stands in for the MTC container's file API payload: the answer of write.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCWriteResultPayload extends MTCBasePayload {
    public int bytesWritten;

    public MTCWriteResultPayload() {
    }

    public MTCWriteResultPayload(String bid) {
        super(bid);
    }
}
