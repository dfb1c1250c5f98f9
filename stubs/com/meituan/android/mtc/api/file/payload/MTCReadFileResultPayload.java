// Stands in for the MTC container's file API payload: the answer of read file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadFileResultPayload extends MTCBasePayload {
    public String data;

    public MTCReadFileResultPayload() {
    }

    public MTCReadFileResultPayload(String bid) {
        super(bid);
    }
}
