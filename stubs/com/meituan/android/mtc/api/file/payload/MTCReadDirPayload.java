// Stands in for the MTC container's file API payload: the request of read dir.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadDirPayload extends MTCBasePayload {
    public String dirPath;

    public MTCReadDirPayload() {
    }

    public MTCReadDirPayload(String bid) {
        super(bid);
    }
}
