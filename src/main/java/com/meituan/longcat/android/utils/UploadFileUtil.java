/*
 * Uploads local files to object storage one at a time, in the order they were requested. upload
 * hands each request to a single-thread executor, which calls enqueue. enqueue queues the task
 * under the instance lock and starts processNext when nothing is in flight. processNext takes one
 * task, names the object from the current millisecond time plus the file extension, and starts the
 * upload. Both the success and failure callbacks forward to the caller, then call processNext
 * again, so the chain runs until the queue is empty and uploading is cleared. mss must be assigned
 * before uploading, or requests are dropped without any callback.
 */
package com.meituan.longcat.android.utils;

import android.text.TextUtils;

import com.meituan.android.mss.Mss;
import com.meituan.android.mss.MssProgressCompletedCallback;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.PutObjectResult;
import com.sankuai.android.jarvis.Jarvis;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;

public class UploadFileUtil {

    public static volatile UploadFileUtil instance;
    public Mss mss;
    public ExecutorService executor; // 单线程池

    public final LinkedList<UploadTask> taskQueue = new LinkedList<>(); // 任务队列
    /**
     * Guarded by the instance lock; true from when a task is taken until processNext finds the
     * queue empty.
     */
    public boolean uploading = false; // 是否正在上传

    public UploadFileUtil() {
        // 创建单线程池
        this.executor = Jarvis.newSingleThreadExecutor("UploadFileUtil");
    }

    /**
     * Locks on the same instance monitor that the synchronized methods use, so queueing and the
     * uploading check cannot interleave with processNext.
     */
    public static void enqueue(UploadFileUtil util, String bucketName, String path, MssProgressCompletedCallback<PutObjectResult, MssError> callback) {
        if (util.mss == null || TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(path)) {
            return; // 配置未设置则直接退出
        }
        // 入队
        synchronized (util) {
            util.taskQueue.offer(new UploadTask(bucketName, path, callback));
            if (!util.uploading) {
                util.processNext(); // 开启上传任务
            }
        }
    }

    /**
     * Always targets the "longcat-app-file" bucket; the enqueue itself runs later on the executor
     * thread.
     */
    public final synchronized void upload(String path, MssProgressCompletedCallback<PutObjectResult, MssError> callback) {
        executor.execute(() -> enqueue(this, "longcat-app-file", path, callback));
    }

    public final synchronized void processNext() {
        UploadTask task = taskQueue.poll();
        if (task == null) {
            uploading = false;
            return;
        }
        uploading = true;
        String path = task.localPath;
        String prefix = "";
        if (!TextUtils.isEmpty(path)) {
            // 查找最后一个点的位置
            int dotIndex = path.lastIndexOf('.');
            // For "photo.jpg" the extension is "jpg"; ".bashrc" (dot first) and "file." (dot last)
            // give none.
            if (dotIndex > 0 && dotIndex < (path.length() - 1)) {
                // 点不在首位且不在末尾时提取扩展名
                prefix = path.substring(dotIndex + 1);
            }
        }

        // 构造唯一文件名
        String objectName = System.currentTimeMillis() +
                (TextUtils.isEmpty(prefix) ? "" : "." + prefix); // 定义唯一对象名

        // 创建上传请求
        PutObjectRequest request = new PutObjectRequest(task.bucketName, objectName);
        mss.upload(request, task.localPath, new MssProgressCompletedCallback<PutObjectResult, MssError>() {
            @Override
            public void onFailure(MssError error) {
                if (task.callback != null) {
                    task.callback.onFailure(error);
                }
                // Chains to the next queued task even after a failure, so one failed upload does
                // not stall the queue.
                processNext(); // 找到下一个
            }

            @Override
            public void onProgress(long current, long count) {
                if (task.callback != null) {
                    task.callback.onProgress(current, count);
                }
            }

            @Override
            public void onSuccess(PutObjectResult result) {
                if (task.callback != null) {
                    task.callback.onSuccess(result);
                }
                processNext(); // 找到下一个
            }
        });
    }

    /**
     * One queued upload; callback may be null, since every callback use is null-checked.
     */
    public static class UploadTask {
        public String bucketName;
        public String localPath;
        public MssProgressCompletedCallback<PutObjectResult, MssError> callback;

        public UploadTask(String bucketName, String localPath, MssProgressCompletedCallback<PutObjectResult, MssError> callback) {
            this.bucketName = bucketName;
            this.localPath = localPath;
            this.callback = callback;
        }
    }

    public static UploadFileUtil getInstance() {
        if (instance == null) {
            synchronized (UploadFileUtil.class) {
                // 二次检查
                if (instance == null) {
                    instance = new UploadFileUtil();
                }
            }
        }
        return instance;
    }

}
