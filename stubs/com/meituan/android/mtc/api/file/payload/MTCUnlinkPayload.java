// Stands in for the MTC container's file API payload: the request of unlink.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCUnlinkPayload extends MTCBasePayload {
    public String filePath;

    public MTCUnlinkPayload() {
    }

    public MTCUnlinkPayload(String bid) {
        super(bid);
    }
}
