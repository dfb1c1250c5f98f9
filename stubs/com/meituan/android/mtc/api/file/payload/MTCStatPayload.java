// Stands in for the MTC container's file API payload: the request of stat.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCStatPayload extends MTCBasePayload {
    public String path;
    public boolean recursive;

    public MTCStatPayload() {
    }

    public MTCStatPayload(String bid) {
        super(bid);
    }
}
