// Stands in for the MTC container's file API payload: the read-zip-entry request.
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCReadZipEntryPayload extends MTCBasePayload {
    public String filePath;
    public String encoding;
    /** "all" or a JSON list of Entry. */
    public String entries;

    public static class Entry {
        public String path;
        public String encoding;
        public int position;
        public int length;
    }
}
