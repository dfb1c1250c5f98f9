// Stands in for the MTC container's file API payload: the request of get file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCGetFilePayload extends MTCBasePayload {
    public String filePath;

    public MTCGetFilePayload() {
    }

    public MTCGetFilePayload(String bid) {
        super(bid);
    }
}
