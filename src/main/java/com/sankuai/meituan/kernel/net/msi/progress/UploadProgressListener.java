/*
 * Holds, per upload task, the task id and MsiContext for progress events and the time the last
 * event was sent.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.meituan.msi.bean.MsiContext;

public class UploadProgressListener {

    public final String taskId;
    public long lastUpdateTime;
    public final String eventName = "UploadTask.onProgressUpdate";
    public final MsiContext msiContext;

    public UploadProgressListener(String taskId, MsiContext msiContext) {
        this.taskId = taskId;
        this.msiContext = msiContext;
    }
}
