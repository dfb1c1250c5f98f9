// Stands in for the static tunnel's upload task: a local file sent to a URL with the caller's method, headers and signing, reported to its listener.
package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.common.Header;
import com.sankuai.statictunnel.common.SignListener;
import com.sankuai.statictunnel.common.TaskListener;

import okhttp3.Call;

public class UploadTask {
    public static class Builder {
        public UploadManager uploadManager;
        public String url;
        public final Header header = new Header();
        /** The local path of the file to send. */
        public String data;
        public String contentType;
        public String method;
        public SignListener signListener;
        public TaskListener taskListener;
    }

    public final UploadManager uploadManager;
    public final String url;
    public final Header header;
    public final String data;
    public final String contentType;
    public final String method;
    public final SignListener signListener;
    public final TaskListener callback;
    public volatile boolean started;
    public volatile Call okCall;

    public UploadTask(Builder builder) {
        this.uploadManager = builder.uploadManager;
        this.url = builder.url;
        this.header = builder.header;
        this.data = builder.data;
        this.contentType = builder.contentType;
        this.method = builder.method;
        this.signListener = builder.signListener;
        this.callback = builder.taskListener;
    }

    /** Queues the upload on its manager's worker thread. */
    public void submit() {
        uploadManager.runOnHandler(new UploadManager.StartUploadTask(uploadManager, this));
    }
}
