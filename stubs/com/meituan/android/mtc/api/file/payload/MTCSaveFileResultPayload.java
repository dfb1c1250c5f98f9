// Stands in for the MTC container's file API payload: the answer of save file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCSaveFileResultPayload extends MTCBasePayload {
    public String savedFilePath;

    public MTCSaveFileResultPayload() {
    }

    public MTCSaveFileResultPayload(String bid) {
        super(bid);
    }
}
