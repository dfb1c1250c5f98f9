// Stand-in for the static tunnel's upload worker: signs the request, sends the file through the tunnel's client and reports the outcome.
package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.RequestMessage;
import com.sankuai.statictunnel.download.TaskResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class UploadRunnable implements Runnable {
    public interface Callback {
        void onStart(UploadTask task);

        void onSuccess(UploadTask task, TaskResult result);

        void onProgress(UploadTask task, long progress, long max);

        void onFail(UploadTask task, TaskResult result);
    }

    final TunnelClient client;
    final UploadTask task;
    final TunnelConfig config;
    public Callback callback;

    public UploadRunnable(TunnelClient client, UploadTask task, TunnelConfig config) {
        this.client = client;
        this.task = task;
        this.config = config;
    }

    @Override
    public void run() {
        callback.onStart(task);
        HashMap<String, String> headers = new HashMap<>();
        for (Object entry : task.header.headers.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            List<?> values = (List<?>) e.getValue();
            if (values != null && !values.isEmpty()) {
                headers.put(String.valueOf(e.getKey()), String.valueOf(values.get(values.size() - 1)));
            }
        }
        RequestMessage message = new RequestMessage(task.url, task.contentType, task.method, headers);
        TaskResult.Builder builder = new TaskResult.Builder();
        try {
            if (task.signListener != null) {
                task.signListener.sign(message);
            }
            ProgressRequestBody body = new ProgressRequestBody(task.data, task.contentType, config,
                    new ProgressRequestBody.Listener() {
                        @Override
                        public void onProgressUpdate(long total, long progress) {
                            callback.onProgress(task, progress, total);
                        }
                    });
            try (Response response = client.upload(message, body, task)) {
                builder.code = response.code();
                builder.success = response.isSuccessful();
                builder.valid = true;
                builder.data = response.body() == null ? null : response.body().bytes();
            }
        } catch (Exception e) {
            builder.success = false;
            builder.code = -1;
            builder.exception = e;
        }
        TaskResult result = new TaskResult(builder);
        if (result.success) {
            callback.onSuccess(task, result);
        } else {
            callback.onFail(task, result);
        }
    }
}
