// Stand-in for the crash/trace file uploader to the maker's storage server: no server here, so every upload fails.
package com.meituan.shadowsong.mss;

import java.io.File;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(File file, MssCompletedCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
