// Stands in for the MTC container's file API payload: the saved-file list answer.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCGetSavedFileListRspPayload extends MTCBasePayload {
    public java.util.List<SavedFileData> fileList;

    public MTCGetSavedFileListRspPayload(String bid, java.util.List<SavedFileData> fileList) {
        super(bid);
        this.fileList = fileList;
    }

    public static class SavedFileData {
        public String filePath;
        public long size;
        public long createTime;
    }
}
