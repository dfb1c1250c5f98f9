// Stands in for the MTC container's file API payload: the request of append file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCAppendFilePayload extends MTCBasePayload {
    public String data;
    public String encoding;
    public String filePath;

    public MTCAppendFilePayload() {
    }

    public MTCAppendFilePayload(String bid) {
        super(bid);
    }
}
