// Stands in for the MTC container's file API payload: the request of remove saved file.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRemoveSavedFilePayload extends MTCBasePayload {
    public String filePath;

    public MTCRemoveSavedFilePayload() {
    }

    public MTCRemoveSavedFilePayload(String bid) {
        super(bid);
    }
}
