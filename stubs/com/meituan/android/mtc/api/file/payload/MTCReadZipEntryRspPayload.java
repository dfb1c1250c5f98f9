// Stands in for the MTC container's file API payload: the read-zip-entry answer.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadZipEntryRspPayload extends MTCBasePayload {
    public java.util.HashMap<String, FileItem> entries;

    public MTCReadZipEntryRspPayload(String bid) {
        super(bid);
    }

    public static class FileItem {
        public String data;
        public String errMsg;

        public FileItem(String data) {
            this.data = data;
        }

        public FileItem(String data, String errMsg) {
            this.data = data;
            this.errMsg = errMsg;
        }
    }
}
