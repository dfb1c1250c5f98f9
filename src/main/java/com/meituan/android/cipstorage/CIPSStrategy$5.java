package com.meituan.android.cipstorage;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one download event. A single file goes into params directly, while several files are
 * collected into JSON.
 */
final class CIPSStrategy$5 implements Runnable {
    public CIPSStrategy.DownloadData downloadData;
    public String framework;

    @Override
    public final void run() {
        List<CIPSStrategy.SingleFileDownloadData> files = this.downloadData.files;
        // A null or empty file list reports nothing.
        if (files != null && !files.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("framework", this.framework);
            params.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(this.framework));
            int size = this.downloadData.files.size();
            JSONObject sizeJson = null;
            // The single-file path records name and version whatever the size. The multi-file path
            // skips files of size 0 or less entirely, including the onDownloaded call.
            if (size == 1) {
                CIPSStrategy.SingleFileDownloadData singleFileDownloadData = this.downloadData.files.get(0);
                long fileSize = singleFileDownloadData.size;
                params.put("file_name", singleFileDownloadData.fileName);
                params.put("file_version", singleFileDownloadData.fileVersion);
                // PostDownloadCleaner is notified only on API 26 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                    PostDownloadCleaner.onDownloaded(this.framework, singleFileDownloadData.fileName);
                    if (!TextUtils.isEmpty(null)) {
                        params.put("postDownloadClean", null);
                    }
                }
            } else {
                sizeJson = new JSONObject();
                JSONObject postDownloadJson = new JSONObject();
                for (CIPSStrategy.SingleFileDownloadData next : this.downloadData.files) {
                    if (next.size > 0) {
                        try {
                            sizeJson.put(CIPSStrategy.buildFileKey(next.fileName, next.fileVersion, -1), next.size);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                            PostDownloadCleaner.onDownloaded(this.framework, next.fileName);
                            if (!TextUtils.isEmpty(null)) {
                                try {
                                    postDownloadJson.put(next.fileName, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Set on every multi-file report, even when it is just "{}".
                params.put("postDownloadClean", postDownloadJson.toString());
            }
            if (sizeJson != null) {
                sizeJson.toString();
            }
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
        }
    }
}
