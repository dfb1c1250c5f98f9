// Stands in for the MTC container's file API payload: the request of read file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadFilePayload extends MTCBasePayload {
    public String encoding;
    public String filePath;
    public long position;
    public long length;

    public MTCReadFilePayload() {
    }

    public MTCReadFilePayload(String bid) {
        super(bid);
    }
}
