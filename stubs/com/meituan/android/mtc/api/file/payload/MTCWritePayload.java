// Stands in for the MTC container's file API payload: the request of write.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCWritePayload extends MTCBasePayload {
    public String data;
    public String encoding;
    public String fd;
    public boolean isStringData;
    public int length;
    public int offset;
    public long position;

    public MTCWritePayload() {
    }

    public MTCWritePayload(String bid) {
        super(bid);
    }
}
