/*
 * Runs single-file uploads, keeping cells in two concurrent maps keyed by cellId: runningCells for
 * active transfers and waitingCells for queued ones. startUpload measures the file and stamps the
 * send time. It then hands the cell to either the static tunnel or the retrofit tunnel, depending
 * on MssCoreConfig.useStaticTunnel. Each tunnel outcome records the final status, reports metrics
 * and calls onCellFinished to free the slot and promote a waiting cell. Only after that does it
 * post the app's callback to the main thread.
 */
package com.meituan.android.mss.upload;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.mss.MssCompletedCallback;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.MssProgressCompletedCallback;
import com.meituan.android.mss.model.MssBaseResult;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.monitor.MssMonitorUtils;
import com.meituan.android.mss.net.MssRetrofitTunnel;
import com.meituan.android.mss.net.STNetworkTunnel;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.utils.ErrorCodeConvert;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.StringUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class UploadManager {

    public static int maxParallel = 5;

    /**
     * Bound to the main looper, so every posted progress, success or failure callback runs on the
     * Android main thread.
     */
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * ConcurrentHashMap lets tunnel callbacks on other threads read and remove entries without
     * external locking; its iteration order follows key hashes, not insertion order.
     */
    public ConcurrentHashMap runningCells = new ConcurrentHashMap(); // <cellId, uploadCell>
    public ConcurrentHashMap waitingCells = new ConcurrentHashMap(); // <cellId, uploadCell>

    public final STNetworkTunnel stTunnel;
    public final MssRetrofitTunnel retrofitTunnel;
    public final MssConfig config;

    public UploadManager(STNetworkTunnel stNetworkTunnel, MssRetrofitTunnel retrofitTunnel) {
        this.stTunnel = stNetworkTunnel;
        this.retrofitTunnel = retrofitTunnel;
        this.config = stNetworkTunnel.mssConfig;
        maxParallel = config.retryCount;
    }

    /**
     * Synchronized so that two uploads finishing at once cannot both promote the same waiting
     * cell. Each tunnel outcome calls this after setting status to 3 or 4.
     */
    public final synchronized void onCellFinished(UploadCell uploadCell) {
        MssLog.log("UploadManager",
            "upload finish, uploadCell id :" + uploadCell.cellId + ";status:" + uploadCell.status);
        runningCells.remove(uploadCell.cellId);
        // With nothing queued, the freed slot simply stays empty.
        if (waitingCells.size() <= 0) {
            return;
        }
        // Start the first waiting cell, if any.
        boolean shouldRun = false;
        String nextKey = "";
        // Picks the first cell with status 1 in hash iteration order, which need not be the oldest
        // queued cell; cells in other states stay in the map.
        for (Object obj : waitingCells.keySet()) {
            String key = obj.toString();
            UploadCell cell = (UploadCell)waitingCells.get(key);
            if (cell.status == 1) {
                shouldRun = true;
                nextKey = key;
                break;
            }
        }
        if (shouldRun) {
            uploadCell = (UploadCell)waitingCells.get(nextKey);
            uploadCell.status = 2;
            // The cell is marked running and added to runningCells before it leaves waitingCells,
            // so it is never absent from both maps. startUpload then runs while this manager's
            // lock is still held.
            runningCells.put(nextKey, uploadCell);
            waitingCells.remove(nextKey);
            startUpload(uploadCell);
        }
    }

    public final void reportMonitor(UploadCell uploadCell, int statusCode) {
        // Elapsed milliseconds since startTime. With timeoutLimit 60, the window is 60000 ms, so a
        // 59000 ms upload is reported and a 75000 ms upload is dropped.
        int costTime = (int)(System.currentTimeMillis() - uploadCell.startTime);
        if (uploadCell.startTime > 0 && costTime <= MssCoreConfig.timeoutLimit * 1000) {
            MssMonitorUtils.reportSimpleUpload(statusCode, (int)uploadCell.fileSize, costTime);
        }
    }

    public final void startUpload(final UploadCell uploadCell) {
        final MssCompletedCallback callback = uploadCell.callback;
        final String filePath = uploadCell.localPath;
        final File file = new File(filePath);
        // File.length() returns 0 for a missing file, so fileSize can be 0 here instead of an
        // error being raised.
        uploadCell.fileSize = file.length();
        uploadCell.sendTime = System.currentTimeMillis();
        PutObjectRequest request = uploadCell.request;
        // Overwrites any filePath already on the request with the cell's localPath.
        request.filePath = filePath;

        STNetworkTunnel.Callback tunnelCallback = new STNetworkTunnel.Callback() {
            @Override
            public void onProgress(final long uploaded, final long total) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // instanceof also filters out a null callback, so progress reaches only
                        // progress-aware callbacks.
                        if (callback instanceof MssProgressCompletedCallback) {
                            ((MssProgressCompletedCallback)callback).onProgress(uploaded, total);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final MssBaseResult result) {
                // Status is set before onCellFinished runs, so its log line shows 3.
                uploadCell.status = 3;
                reportMonitor(uploadCell, 200);
                long time = System.currentTimeMillis() - uploadCell.sendTime;
                // Uses the same window filter as reportMonitor but measures from sendTime; the
                // code 200 is sent as a string.
                if (uploadCell.sendTime > 0 && time <= MssCoreConfig.timeoutLimit * 1000) {
                    String bucketName = StringUtils.replaceDefault(retrofitTunnel.config.bucketName,
                        uploadCell.bucket);
                    MssMonitorUtils.reportUpload(bucketName, String.valueOf(200),
                        uploadCell.fileSize, time, uploadCell.staticTunnel);
                }

                // Runs before the app callback is posted, so the next waiting cell may already
                // have started when the app hears of this result.
                onCellFinished(uploadCell);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads uploadCell.callback on the main thread and skips the call when it
                        // is null.
                        if (uploadCell.callback != null) {
                            uploadCell.callback.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onFail(final MssError e) {
                uploadCell.status = 4;
                // The MssError becomes an integer code for the simple report, while reportUpload
                // below receives the converted message string instead of a number.
                int statusCode = ErrorCodeConvert.getErrorCode(e);
                reportMonitor(uploadCell, statusCode);
                long time = System.currentTimeMillis() - uploadCell.sendTime;
                if (uploadCell.sendTime > 0 && time <= MssCoreConfig.timeoutLimit * 1000) {
                    String bucketName = StringUtils.replaceDefault(retrofitTunnel.config.bucketName,
                        uploadCell.bucket);
                    MssMonitorUtils.reportUpload(bucketName,
                        ErrorCodeConvert.getErrorMessage(e),
                        uploadCell.fileSize, time, uploadCell.staticTunnel);
                }

                MssLog.log("UploadManager", "upload fail msg: " + e.toString());
                // Frees the slot exactly as on success, so a failure also lets the next waiting
                // cell start.
                onCellFinished(uploadCell);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadCell.callback != null) {
                            uploadCell.callback.onFailure(e);
                        }
                    }
                });
            }
        };

        // The tunnel choice is read from the static config on each call, so changing the flag
        // affects only uploads started afterwards. staticTunnel records which path this cell took,
        // and the reportUpload calls use it.
        if (MssCoreConfig.useStaticTunnel) {
            MssLog.log("UploadManager", "upload with statictunnel");
                stTunnel.upload(uploadCell, tunnelCallback);
            uploadCell.staticTunnel = true;
        } else {
                MssLog.log("UploadManager", "upload with retrofit");
                retrofitTunnel.upload(uploadCell, tunnelCallback);
            uploadCell.staticTunnel = false;
        }
    }
}
