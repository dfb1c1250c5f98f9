// Stands in for the MTC container's file API payload: the request of unzip.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCUnzipPayload extends MTCBasePayload {
    public String targetPath;
    public String zipFilePath;

    public MTCUnzipPayload() {
    }

    public MTCUnzipPayload(String bid) {
        super(bid);
    }
}
