// Stands in for the static tunnel's upload worker: signs the request, sends the task's file through the tunnel's OkHttp client with progress, and reports the result.
package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.RequestMessage;
import com.sankuai.statictunnel.download.TaskResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadRunnable implements Runnable {
    /** Told of the upload's start, progress and end. */
    public interface Callback {
        void onStart(UploadTask task);

        void onSuccess(UploadTask task, TaskResult result);

        void onProgress(UploadTask task, long progress, long max);

        void onFail(UploadTask task, TaskResult result);
    }

    public final OkClient client;
    public final UploadTask task;
    public final TunnelConfig config;
    public volatile Callback callback;

    public UploadRunnable(OkClient client, UploadTask task, TunnelConfig config) {
        this.client = client;
        this.task = task;
        this.config = config;
    }

    @Override
    public void run() {
        Callback cb = callback;
        if (cb != null) {
            cb.onStart(task);
        }
        TaskResult.Builder builder = new TaskResult.Builder();
        try {
            Map<String, String> headers = new HashMap<>();
            task.header.travel((key, value) -> headers.put(key, value));
            RequestMessage request = new RequestMessage(task.url, task.contentType, task.method == null ? "PUT" : task.method, headers);
            if (task.signListener != null) {
                task.signListener.sign(request);
            }
            ProgressRequestBody body = new ProgressRequestBody(task.data, request.contentType, config, (total, progress) -> {
                Callback c = callback;
                if (c != null) {
                    c.onProgress(task, progress, total);
                }
            });
            try (Response response = client.upload(request, body, task)) {
                builder.code = response.code();
                builder.success = response.isSuccessful();
                builder.valid = true;
                ResponseBody responseBody = response.body();
                builder.data = responseBody == null ? null : responseBody.bytes();
            }
        } catch (Exception e) {
            builder.valid = false;
            builder.success = false;
            builder.exception = e;
            builder.code = -5101;
        }
        TaskResult result = new TaskResult(builder);
        if (cb != null) {
            if (builder.success) {
                cb.onSuccess(task, result);
            } else {
                cb.onFail(task, result);
            }
        }
    }
}
