// Stands in for the MTC container's file API payload: the request of mkdir.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCMkdirPayload extends MTCBasePayload {
    public String dirPath;
    public boolean recursive;

    public MTCMkdirPayload() {
    }

    public MTCMkdirPayload(String bid) {
        super(bid);
    }
}
