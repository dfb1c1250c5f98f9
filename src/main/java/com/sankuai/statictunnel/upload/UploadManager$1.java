package com.sankuai.statictunnel.upload;

import android.support.v4.media.a_2;

import com.sankuai.statictunnel.LogAndMonitor.STLog;
import com.sankuai.statictunnel.download.TaskResult;

/**
 * Starts one upload from the worker thread. A task is started at most once.
 */
class UploadManager$1 implements Runnable {
    public final UploadManager manager;
    public final UploadTask task;

    public UploadManager$1(UploadManager uploadManager, UploadTask uploadTask) {
        this.manager = uploadManager;
        this.task = uploadTask;
    }

    @Override
    public final void run() {
        UploadTask task = this.task;
        // started is set before the duplicate check, so a task already in uploadTasks is marked
        // started but not queued again.
        if (task.started) {
            return;
        }
        task.started = true;
        UploadManager uploadManager = this.manager;
        uploadManager.assertHandlerThread();
        if (uploadManager.uploadTasks.contains(task)) {
            return;
        }
        uploadManager.uploadTasks.add(task);
        UploadRunnable uploadRunnable = new UploadRunnable(uploadManager.client, task, uploadManager.config);
        uploadRunnable.callback = uploadManager;
        // If the pool cannot take the runnable, the caller gets failure code -5106 and the task is
        // removed from uploadTasks.
        try {
            uploadManager.executor.execute(uploadRunnable);
            STLog.logInfo("Task:" + task.hashCode() + " was added to upload map, runnable:" + uploadRunnable.hashCode());
        } catch (Throwable th) {
            th.printStackTrace();
            Exception exc = new Exception("execute fail, may OOM");
            String str = a_2.s("Task:").append(task.hashCode()).append(" execute fail, msg:").append(th.getMessage()).toString();
            TaskResult.Builder builder = new TaskResult.Builder();
            builder.valid = false;
            builder.exception = exc;
            builder.code = -5106;
            TaskResult build = new TaskResult(builder);
            STLog.logException(str, exc);
            uploadManager.assertHandlerThread();
            uploadManager.callbackHandler.notifyFailure(task.callback, build);
            uploadManager.uploadTasks.remove(task);
        }
    }
}
