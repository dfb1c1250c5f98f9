// Stands in for the MTC container's file API payload: the request of read.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadPayload extends MTCBasePayload {
    public String arrayBuffer;
    public String fd;
    public int length;
    public int offset;
    public int position;

    public MTCReadPayload() {
    }

    public MTCReadPayload(String bid) {
        super(bid);
    }
}
