// Stands in for the MTC container's file API payload: the request of truncate.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCTruncatePayload extends MTCBasePayload {
    public String filePath;
    public long length;

    public MTCTruncatePayload() {
    }

    public MTCTruncatePayload(String bid) {
        super(bid);
    }
}
