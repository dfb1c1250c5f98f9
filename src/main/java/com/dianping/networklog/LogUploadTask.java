/*
 * Uploads a send request's log files and reports the result. run checks the request and, for types
 * 1 and 3, enforces a minimum interval per bizId. It then calls sendMultiple, which gives each
 * file to the shared pool. Each worker hashes its file with MD5 and calls uploadFile up to twice,
 * deleting the file when an upload succeeds. sendMultiple combines the results, removes send
 * directories left empty and resets the space-usage timestamps. run then passes the final state to
 * stats and notifies listeners.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.config2.LogType;
import com.dianping.networklog.stats.LoganReporter;
import com.dianping.networklog.stats.MonitorReporter;
import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.FileUtils2;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.SamplingUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class LogUploadTask extends UploadTask2 {
    @VisibleForTesting
    public static ThreadPoolExecutor sendExecutor = Jarvis.newThreadPoolExecutor("SendLogRunnable2", 4, 4, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Zero-length array used only as a lock. It covers the lazy creation of storageCenter and the
     * read-then-write of the last upload time, so two tasks for one bizId cannot both pass the
     * interval check.
     */
    public static final byte[] storageLock = new byte[0];
    @VisibleForTesting
    public static CIPStorageCenter storageCenter;
    /**
     * Volatile because sendMultiple writes it on the calling thread and pool workers read it.
     */
    public volatile String fileName;

    public LogUploadTask(SendAction request) {
        super(request);
    }

    @VisibleForTesting
    public final NetSender.UploadResult uploadFile(int sendType, File file, Map<String, String> header) {
        String response = null;
        int fileSize = (int) file.length();
        try {
            Map<String, String> requestHeader = settings.buildHeaders();
            requestHeader.putAll(header);
            LogUtils2.logDebug("LoganService", "LoganService -> sendFile: header - " + requestHeader.toString());
            FileInputStream stream = new FileInputStream(file);
            // Picks between the client's default upload call and a post to a fixed path.
            if (LoganConfig2.useDefaultUploadUrl) {
                response = LoganHttpClient.InstanceHolder.instance.uploadFile(stream, requestHeader);
            } else {
                response = LoganHttpClient.InstanceHolder.instance.postRequest("/logger/upload2.file", stream, requestHeader);
            }
            LogUtils2.logDebug("LoganService", "LoganService -> sendFile: response - " + response);
        } catch (FileNotFoundException e) {
            // A file that vanished before upload is handled like an empty reply.
            response = null;
        }
        NetSender.UploadResult uploadResult = new NetSender.UploadResult();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                uploadResult.success = jsonObject.optBoolean("success");
                int defaultCode = uploadResult.success ? 0 : -1;
                uploadResult.code = jsonObject.optInt("code", defaultCode);
                // The task id sits inside a separate "data" JSON object, which is parsed from its
                // text.
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    jsonObject = new JSONObject(data);
                    uploadResult.taskId = jsonObject.optString("taskid", null);
                }
            } catch (JSONException e) {
                // nothing to do.
            }
        }
        // Push uploads (type 2) are reported under an empty key. Every report carries 0 on
        // success, or the code on failure.
        MonitorReporter.reportPv(sendType == 2 ? "" : "logan/v2/sharding_upload",
                fileSize, uploadResult.success ? 0 : uploadResult.code);
        return uploadResult;
    }

    // 分片上传
    @VisibleForTesting
    public final NetSender.UploadResult sendMultiple(SendAction request) {
        // log list
        ArrayList<Future<NetSender.UploadResult>> futures = new ArrayList<>(request.files.size());
        int size = request.files.size();
        if (LoganConfig2.fixUploadFileNameError) {
            // Copied here once so every worker reads the same name through the volatile field.
            this.fileName = request.fileName;
        }
        for (int i = 0; i < size; i++) {
            // Total part count, copied into a final local so the callable can send it with each
            // part.
            final int fileSize = size;
            final SendAction.FileInfo fileInfo = request.files.get(i);
            // Parts are numbered from 1, e.g. three files get types 1, 2, 3.
            fileInfo.type = i + 1;
            futures.add(sendExecutor.submit(new Callable<NetSender.UploadResult>() {
                @Override
                public NetSender.UploadResult call() {
                    String md5 = null;
                    FileInputStream is = null;
                    File file = fileInfo.file;

                    if (file != null) {
                        try {
                            if (file.exists() && file.isFile()) {
                                is = new FileInputStream(file);
                                MessageDigest digest = MessageDigest.getInstance("MD5");
                                byte[] buffer = new byte[4096];
                                int read;
                                while ((read = is.read(buffer)) != -1) {
                                    digest.update(buffer, 0, read);
                                }
                                // Hex form of the digest; it is sent in the header to identify
                                // this part.
                                md5 = new BigInteger(1, digest.digest()).toString(16);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            FileUtils2.closeQuietly(is);
                        }
                    }
                    // 上传失败重试条件为非403错误
                    if (!TextUtils.isEmpty(md5)) {
                        // With closeUploadRetry false there are two attempts; an exception in an
                        // attempt moves on to the next one.
                        int retryCount = LoganConfig.closeUploadRetry ? 1 : 2;
                        for (int j = 0; j < retryCount; j++) {
                            try {
                                Map<String, String> header = request.buildParams(md5, fileInfo.type, fileSize, fileInfo.processName);
                                if (LoganConfig2.fixUploadFileNameError) {
                                    String fileName = LogUploadTask.this.fileName;
                                    File logFile = fileInfo.file;
                                    // Files whose path contains "warn" get a "warn-" prefix, e.g.
                                    // name "a.log" becomes "warn-a.log".
                                    if (logFile != null && logFile.exists() && !TextUtils.isEmpty(logFile.getAbsolutePath())
                                            && logFile.getAbsolutePath().contains("warn")) {
                                        fileName = "warn-" + fileName;
                                    }
                                    header.put("fileName", fileName);
                                }

                                NetSender.UploadResult uploadResult = uploadFile(
                                        request.sendType, fileInfo.file, header);
                                if (uploadResult.success) {
                                    // Deleting the file on success is what lets the
                                    // empty-directory cleanup below remove its directory.
                                    fileInfo.file.delete();
                                    return uploadResult;
                                }

                                // A 403 ends the attempts at once, so the second try is skipped.
                                boolean rule403 = uploadResult.code != 403;
                                if (!rule403) {
                                    break;
                                }
                            } catch (Exception e) {
                                // nothing to do.
                            }
                        }
                    }
                    return null;
                }
            }));
        }

        boolean allSuccess = true;
        NetSender.UploadResult result = null;
        // Each null or failed result clears allSuccess; result keeps the last value returned.
        for (Future<NetSender.UploadResult> future : futures) {
            try {
                result = future.get();
                allSuccess &= result != null && result.success;
            } catch (Exception e) {
                LogUtils2.logDebug("SendLogRunnable2", "SendLogRunnable2 -> sendMultiple upload error: " + e.getMessage());
            }
        }

        if (allSuccess) {
            for (File sendFile : request.sendFileDir) {
                try {
                    File[] fileList = sendFile.listFiles();
                    // Only directories with nothing left in them are removed; files that failed to
                    // upload keep theirs.
                    if (fileList == null || fileList.length == 0) {
                        sendFile.delete();
                    }
                } catch (Exception e) {
                    // nothing to do.
                }
            }
            request.sendStatus = 200;
            LogUtils2.logDebug("SendLogRunnable2", "SendLogRunnable2 -> allSuccess");
        }

        // Only a first, fully successful send resets the space-usage timestamps: key 99, each
        // configured type id and the available-space key all get the current time.
        if (allSuccess && !request.isRetry) {
            LogUtils2.logDebug("SendLogRunnable2", "SendLogRunnable2 -> sendMultiple reset time report tag");
            long currentTime = DateUtils2.currentTimeMillis();
            LogSwitches.putSize("logan_seperate_space_used_time99", currentTime);
            for (LogType type : LoganConfig.typeSpaceLimits.values()) {
                LogSwitches.putSize("logan_seperate_space_used_time" + type.id, currentTime);
            }
            LogSwitches.putSize("logan_seperate_space_available_time", currentTime);
            if (request.sendType == 2) {
                reportProcessingTime(request.receivePushTime);
            }
        }

        if (result != null) {
            // The last part's result now carries the overall outcome. If the last worker returned
            // null, result stays null even when other parts succeeded, and run counts the upload
            // as failed.
            result.success = allSuccess;
        }

        return result;
    }

    @Override
    public final void run() {
        // Every path out of run ends with reportError.
        if (request == null || TextUtils.isEmpty(request.fileName)) {
            reportError();
            return;
        }
        // Set before any check; sendMultiple sets 200 again only on full success.
        request.sendStatus = 200;
        boolean cannotSend = (request.files == null || request.files.size() == 0);
        if (cannotSend) {
            LogUtils2.logDebug("SendLogRunnable2", "SendLogRunnable2 -> run 没有日志文件");
            // A push (type 2) with no files still reports its processing time and a 401 push-task
            // status; every no-file case notifies 401.
            if (request.sendType == 2) {
                reportProcessingTime(request.receivePushTime);
                request.sendStatus = 401;
                settings.reportPushTask(request.toBytes(), request.bizTaskParams());
            }
            notifyUploadStatus(request.sendDate, 401);
            reportError();
            return;
        }

        // A zero fileSize, or a sendType outside 1 to 3, skips the upload entirely.
        if (request.fileSize > 0) {

            if (request.sendType == 1 ||
                    request.sendType == 2 || request.sendType == 3) {
                boolean notOverLimit = true;
                // Push requests are exempt from the interval limit.
                if (request.sendType != 2) {
                    String bizId = request.bizId;
                    Context context = Logan.getContext();
                    try {
                        if (context != null) {
                            String storageName = "LoganConfig";
                            if (TextUtils.isEmpty(bizId)) {
                                // An empty bizId makes the key plain "UploadFrequencyTime", shared
                                // by all requests without a bizId.
                                bizId = "";
                            }
                            synchronized (storageLock) {
                                if (storageCenter == null) {
                                    storageCenter = CIPStorageCenter.instance(context, storageName, 2);
                                }
                                String timeKey = "UploadFrequencyTime" + bizId;
                                long lastUploadTime = storageCenter.getLong(timeKey, 0L);
                                long nowTime = DateUtils2.currentTimeMillis();
                                // E.g. uploadMinInterval 60000, last upload 1,000,000 and now
                                // 1,030,000: the gap of 30,000 is too short, so the request is
                                // refused and the stored time is kept. Otherwise the time is
                                // stored before uploading, so a failed upload still starts a new
                                // interval. A null context or a storage error leaves the limit
                                // unapplied.
                                if ((nowTime - lastUploadTime) < LoganConfig.uploadMinInterval) {
                                    notOverLimit = false;
                                } else {
                                    storageCenter.setLong(timeKey, nowTime);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        if (Logan.debug) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!notOverLimit) {
                    LogUtils2.logDebug("SendLogRunnable2", "SendLogRunnable2 -> runSend 主动上报频次超限制: bizId - " + request.bizId);
                    notifyUploadStatus(request.sendDate, 408);
                    // 1408 marks an upload refused by the interval limit.
                    MonitorReporter.reportPv(request.sendType == 2 ? "logan/v2/push_upload" :
                                    "logan/v2/upload",
                            (int) request.fileSize, 1408);
                    reportError();
                    return;
                }

                NetSender.UploadResult result = null;
                boolean logUploadSuccess = false;
                if (request.sendType == 2) {
                    // Push tasks are reported before their upload is attempted.
                    settings.reportPushTask(request.toBytes(), request.bizTaskParams());
                }
                try {
                    result = sendMultiple(request);
                    if (result != null) {
                        Logan.notify(request.fileName, result.taskId);
                        MonitorReporter.reportPv(request.sendType == 2 ? "logan/v2/push_upload" :
                                        "logan/v2/upload",
                                (int) request.fileSize, result.success ? 0 : result.code);
                        logUploadSuccess = result.success;
                    }
                } catch (Exception e) {
                    // nothing to do.
                }
                // -103 means success and -104 failure; the same value goes to stats and to
                // listeners.
                int returnValue = logUploadSuccess ? -103 : -104;
                this.stats.updateStatus(request, returnValue == -103 ? PendingLog.UploadState.UPLOAD_SUCCESS
                        : PendingLog.UploadState.UPLOAD_FAIL);
                notifyUploadStatus(request.sendDate, returnValue);

                // Called before vipReportEnable is read, so that flag reflects the registered
                // config.
                LoganConfig2.registerHornConfig();
                if (LoganConfig2.vipReportEnable) {
                    boolean isSuccess = returnValue == -103;
                    String bizId = request.bizId;
                    // Only bizId "mt_vip_report", with VipReporter registered and the sample
                    // passing, reports 1 for success and 0 for failure.
                    if (VipReporter.registered && !TextUtils.isEmpty(bizId) && bizId.equals("mt_vip_report")
                            && SamplingUtils.isSampled(LoganConfig2.loganVipReportRate)) {
                        LoganReporter.report("logan_vip_report_android", null, isSuccess ? 1L : 0L, null);
                    }
                }
            }
        }

        reportError();
    }

    @VisibleForTesting
    public final void reportProcessingTime(long receivePushTime) {
        // receivePushTime is in seconds; e.g. now 5,000,000 ms gives 5,000 s, and a push received
        // at 4,940 reports 60. Non-positive times are not reported.
        if (receivePushTime > 0) {
            LoganReporter.report("logan_processing_time_cost", null,
                    (DateUtils2.currentTimeMillis() / 1000L) - receivePushTime, null);
        }
    }
}
