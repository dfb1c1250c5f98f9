// Stand-in for the static tunnel's upload task: one file sent to a URL with its method, headers and signer; results go to its listener.
package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.common.Header;
import com.sankuai.statictunnel.common.SignListener;
import com.sankuai.statictunnel.common.TaskListener;

public class UploadTask {
    public final UploadManager uploadManager;
    public final String url;
    public final Header header;
    /** The local file's path. */
    public final String data;
    public final String contentType;
    public final String method;
    public final SignListener signListener;
    public final TaskListener callback;
    public volatile boolean started;
    public volatile okhttp3.Call okCall;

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

    /** Queues the task on its manager's worker thread. */
    public void submit() {
        uploadManager.runOnHandler(new UploadManager$1(uploadManager, this));
    }

    public static class Builder {
        public UploadManager uploadManager;
        public String url;
        public final Header header = new Header();
        public String data;
        public String contentType;
        public String method;
        public SignListener signListener;
        public TaskListener taskListener;
    }
}
