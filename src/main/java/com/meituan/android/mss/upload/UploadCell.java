/*
 * Per-upload record that UploadManager keeps under cellId in its running and waiting maps. It
 * carries the request, callback, status and timing fields that the upload flow reads and writes.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCompletedCallback;

import java.util.HashMap;

public class UploadCell {

    public String bucket;
    public String objectKey;

    public String cellId;

    public String localPath;

    public PutObjectRequest request;

    public MssCompletedCallback callback;

    public long fileSize;
    /**
     * reportMonitor reports nothing while this is zero or when the elapsed time exceeds the
     * timeout window.
     */
    public volatile long startTime;

    // 0:init | 1:waiting | 2:running | 3:success | 4:fail
    public int status;

    public HashMap<String, String> headers;

    /**
     * Stamped by startUpload just before dispatch; both tunnel outcomes measure elapsed time from
     * it.
     */
    public volatile long sendTime;
    public boolean staticTunnel;

    public UploadCell(PutObjectRequest request, String cellId,
                      String localPath, MssCompletedCallback callback) {
        this.headers = new HashMap<>();

        this.request = request;
        // Bucket and key are copied once here, so later changes to the request's fields do not
        // reach this cell.
        this.bucket = request.bucketName;
        this.objectKey = request.objectKey;

        this.cellId = cellId;
        this.localPath = localPath;

        this.callback = callback;

        this.status = 0;
    }
}
