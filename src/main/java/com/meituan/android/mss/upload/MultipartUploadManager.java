package com.meituan.android.mss.upload;

import java.util.concurrent.ConcurrentHashMap;

public class MultipartUploadManager {

    /**
     * A ConcurrentHashMap rejects null keys and null values.
     */
    public ConcurrentHashMap uploads = new ConcurrentHashMap<>();

    public static class MultipartUploadManagerHolder {
        // Creates the shared instance when the holder class is loaded.
        static {
            new MultipartUploadManager();
        }
    }
}
