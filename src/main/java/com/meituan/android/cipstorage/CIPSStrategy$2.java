package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one clean result. It sums removed and failed sizes, builds a JSON of size per file, then
 * may hand the totals to LRUExceptionReporter.
 */
final class CIPSStrategy$2 implements Runnable {
    public CIPSStrategy.LRUCleanData cleanData;
    public String framework;
    public boolean byId;

    @Override
    public final void run() {
        long removedSize;
        List<CIPSStrategy.SingleFileCleanData> removedFiles = this.cleanData.removedFiles;
        if (removedFiles != null && !removedFiles.isEmpty()) {
            JSONObject removedJson = new JSONObject();
            removedSize = 0L;
            for (CIPSStrategy.SingleFileCleanData singleFileCleanData : this.cleanData.removedFiles) {
                // Files with size 0 or less are left out of both the total and the JSON.
                if (singleFileCleanData.size > 0) {
                    removedSize += singleFileCleanData.size;
                    try {
                        // Removed files are keyed without a bundle version (-1 drops it), while
                        // failed files include version. So the same file gives "a_1.0" here but
                        // "a_1.0_3" below.
                        removedJson.put(CIPSStrategy.buildFileKey(singleFileCleanData.fileName, singleFileCleanData.fileVersion, -1), singleFileCleanData.size);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            HashMap<String, Object> removedParams = new HashMap<>();
            removedParams.put("framework", this.framework);
            removedParams.put("clean_strategy", 4);
            // This also does the storage-sensitive lookup and may read storage on first use.
            removedParams.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(this.framework));
            if (this.cleanData.extra != null) {
                removedParams.put("extra", this.cleanData.extra);
            }
            removedJson.toString();
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
        } else {
            removedSize = 0L;
        }
        long failedSize;
        List<CIPSStrategy.SingleFileCleanData> failedFiles = this.cleanData.failedFiles;
        if (failedFiles != null && !failedFiles.isEmpty()) {
            JSONObject failedJson = new JSONObject();
            failedSize = 0L;
            for (CIPSStrategy.SingleFileCleanData next : this.cleanData.failedFiles) {
                if (next.size > 0) {
                    failedSize += next.size;
                    try {
                        failedJson.put(CIPSStrategy.buildFileKey(next.fileName, next.fileVersion, next.version), next.size);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            HashMap<String, Object> failedParams = new HashMap<>();
            failedParams.put("framework", this.framework);
            failedParams.put("clean_strategy", 4);
            failedParams.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(this.framework));
            failedJson.toString();
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
        } else {
            failedSize = 0L;
        }
        CIPSStrategy.LRUConfig lRUConfig;
        if (this.byId) {
            String name = this.framework;
            int frameworkId;
            // The framework string is parsed as an id after trimming. " 3 " gives 3. Null, blank
            // or non-numeric gives -1.
            if (!TextUtils.isEmpty(name)) {
                String trimmed = name.trim();
                try {
                    if (!TextUtils.isEmpty(trimmed)) {
                        frameworkId = Integer.parseInt(trimmed);
                    } else {
                        frameworkId = -1;
                    }
                } catch (Exception e) {
                    frameworkId = -1;
                }
            } else {
                frameworkId = -1;
            }
            CIPSStrategy.applyLruConfigById(frameworkId);
            lRUConfig = CIPSStrategy.LRUConfig.LocalDefault.localDefault;
        } else {
            CIPSStrategy.applyLruConfigByName(this.framework);
            lRUConfig = CIPSStrategy.LRUConfig.LocalDefault.localDefault;
        }
        // Only a config below the 10240 local maximum is passed on for reporting.
        if (lRUConfig.maxSize < 10240) {
            String str2 = this.framework;
            long cleanedCount = this.cleanData.cleanedCount;
            if (LRUExceptionReporter.enabled) {
                // Ids 1 and 2 match only as numeric strings. Ids 3, 4 and 6 also match their
                // names, and "mrn" or "mmp" are not reported.
                if (TextUtils.equals(str2, String.valueOf(1))) {
                    LRUExceptionReporter.cleanExceedingFiles(str2, LRUExceptionReporter.mrnDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                } else if (TextUtils.equals(str2, String.valueOf(2))) {
                    LRUExceptionReporter.cleanExceedingFiles(str2, LRUExceptionReporter.mtplatformDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                } else if (TextUtils.equals(str2, String.valueOf(3)) || TextUtils.equals(str2, "msc")) {
                    LRUExceptionReporter.cleanExceedingFiles(str2, LRUExceptionReporter.mscDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                } else if (TextUtils.equals(str2, String.valueOf(4)) || TextUtils.equals(str2, "titansx")) {
                    LRUExceptionReporter.cleanExceedingFiles(str2, LRUExceptionReporter.titansxDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                } else if (TextUtils.equals(str2, String.valueOf(6)) || TextUtils.equals(str2, "mach")) {
                    LRUExceptionReporter.cleanExceedingFiles(str2, LRUExceptionReporter.machTemplateDirs, lRUConfig, cleanedCount, removedSize, failedSize);
                }
            }
        }
    }
}
