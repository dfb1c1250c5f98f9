/*
 * Holds, per download task, the task id and MsiContext that progress events are sent to, plus the
 * time of the last event, used to space out updates.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.meituan.msi.bean.MsiContext;

public class DownloadProgressListener {

    public final String taskId;
    public final String eventName = "DownloadTask.onProgressUpdate";
    public final MsiContext msiContext;
    public long lastUpdateTime;


    public DownloadProgressListener(String taskId, MsiContext msiContext) {
        this.taskId = taskId;
        this.msiContext = msiContext;
    }
}
