// Stands in for the MTC container's file API payload: the request of save file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCSaveFilePayload extends MTCBasePayload {
    public String filePath;
    public String tempFilePath;

    public MTCSaveFilePayload() {
    }

    public MTCSaveFilePayload(String bid) {
        super(bid);
    }
}
