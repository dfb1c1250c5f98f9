// Stand-in for the dynamic delivery SDK's download task (its file server is the maker's; nothing is downloaded here): task state, files, outcome and local step reports.
package com.meituan.met.mercury.load.repository.task;

import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.report.DDReporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDownloadTask {
    public final DDDEventListener listener;
    public final DDLoadParams taskParams;
    public String business;
    public String resourceName;
    public String resourceVersion;
    public int priority;
    /** 0 new, 1 running, 2 succeeded, 3 failed. */
    public volatile int taskState;
    public String expectMd5;
    public File destFile;
    public int preloadTag;
    public File preloadFile;
    public boolean limitWifi;
    public boolean fileAlreadyCached;
    public int cacheHitType;
    public String downloadType = "full";
    public int hasPreloadFile;
    public boolean isDownloader;
    public boolean downloadSuccess;
    public int callbackCode;
    public int reportCode;
    public String failMsg;
    /** Bytes fetched, and (t) the size of the finished file. */
    public long total;
    public long t;
    /** The request's extra report params (y), as the metrics listener reads them. */
    public final Map<String, String> y;

    public AbstractDownloadTask(DDDEventListener listener, DDLoadParams taskParams) {
        this.listener = listener;
        this.taskParams = taskParams;
        this.y = taskParams != null ? taskParams.extraReportParams : null;
    }

    public abstract void download();

    /** Whether the task's file on disk is already the expected one. */
    public boolean isFileValid() {
        return false;
    }

    /** The urgency the request was made with. */
    public DDLoadParams.SrcUrgency e() {
        return taskParams != null && taskParams.srcUrgency != null ? taskParams.srcUrgency : DDLoadParams.SrcUrgency.NORMAL;
    }

    public void onTaskStart() {
        taskState = 1;
    }

    public void onTaskSuccess(long length, int type) {
        t = length;
        taskState = 2;
    }

    public void onTaskFailed(Throwable e) {
        taskState = 3;
    }

    public void onFileDownloaded(File file, long size) {
        total = size;
        downloadSuccess = file != null && file.exists();
    }

    /** The shared downloader fetches from the maker's file server, which is not served: the fetch fails. */
    public void downloadByDownloader(String url, File file) {
        downloadSuccess = false;
        callbackCode = 101;
        reportCode = 101;
        failMsg = "download server not available: " + url;
    }

    public void reportDownload(String type, long cost, boolean success, int code, String msg) {
        reportStep("DDDBundleDownload", cost, success, code, msg, type);
    }

    public void reportStep(String step, long cost, boolean success, int code, String msg) {
        reportStep(step, cost, success, code, msg, downloadType);
    }

    void reportStep(String step, long cost, boolean success, int code, String msg, String type) {
        Map<String, String> tags = new HashMap<>();
        tags.put("type", type);
        tags.put("success", success ? "1" : "0");
        tags.put("code", String.valueOf(code));
        if (msg != null) {
            tags.put("errStr", msg);
        }
        DDReporter.getInstance().report(business, resourceName, resourceVersion, step, cost, tags);
    }
}
