// Stands in for the MTC container's file API payload: the request of open.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCOpenPayload extends MTCBasePayload {
    public String filePath;

    public MTCOpenPayload() {
    }

    public MTCOpenPayload(String bid) {
        super(bid);
    }
}
