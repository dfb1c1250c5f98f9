// Stands in for the MTC container's file API payload: the answer of read dir.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadDirResultPayload extends MTCBasePayload {
    public org.json.JSONArray files;

    public MTCReadDirResultPayload() {
    }

    public MTCReadDirResultPayload(String bid) {
        super(bid);
    }
}
