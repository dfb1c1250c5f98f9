// Stands in for the MTC container's file API payload: the request of rename.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRenamePayload extends MTCBasePayload {
    public String newPath;
    public String oldPath;

    public MTCRenamePayload() {
    }

    public MTCRenamePayload(String bid) {
        super(bid);
    }
}
