// Stands in for the MTC container's file API payload: the answer of read.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadResultPayload extends MTCBasePayload {
    public String arrayBuffer;
    public int bytesRead;

    public MTCReadResultPayload() {
    }

    public MTCReadResultPayload(String bid) {
        super(bid);
    }
}
