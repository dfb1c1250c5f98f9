// Stands in for the MTC container's file API payload: the request of rmdir.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRmdirPayload extends MTCBasePayload {
    public String dirPath;
    public boolean recursive;

    public MTCRmdirPayload() {
    }

    public MTCRmdirPayload(String bid) {
        super(bid);
    }
}
