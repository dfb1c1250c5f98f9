// Stands in for the MTC container's file API payload: the request of copy file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCCopyFilePayload extends MTCBasePayload {
    public String destPath;
    public String srcPath;

    public MTCCopyFilePayload() {
    }

    public MTCCopyFilePayload(String bid) {
        super(bid);
    }
}
