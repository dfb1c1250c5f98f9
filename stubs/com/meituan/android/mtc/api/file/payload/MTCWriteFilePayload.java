// Stands in for the MTC container's file API payload: the request of write file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCWriteFilePayload extends MTCBasePayload {
    public String data;
    public String encoding;
    public String filePath;
    public boolean isStringData;

    public MTCWriteFilePayload() {
    }

    public MTCWriteFilePayload(String bid) {
        super(bid);
    }
}
