package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.LogcatLogger;
import com.meituan.android.cipstorage.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Runs every registered clean callback and records success and failed sizes per framework id.
 */
final class CIPSStrategy$6 implements Runnable {
    public int cleanStrategy;

    @Override
    public final void run() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("clean_strategy", this.cleanStrategy);
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<Integer, Callable<CIPSStrategy.LRUCleanData>> entry : CIPSStrategy.lruCallbacks.entrySet()) {
            int intValue = entry.getKey().intValue();
            // The same params key is overwritten on each pass, so only the last id's key remains.
            params.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKeyById(intValue));
            Callable<CIPSStrategy.LRUCleanData> value = entry.getValue();
            long successSize;
            if (value != null) {
                successSize = 0L;
                try {
                    CIPSStrategy.LRUCleanData call = value.call();
                    // A null result or a null removedFiles list adds nothing to the JSON for that
                    // id. Sizes here are summed without the size > 0 filter.
                    if (call != null && call.removedFiles != null) {
                        for (CIPSStrategy.SingleFileCleanData singleFileCleanData : call.removedFiles) {
                            successSize += singleFileCleanData.size;
                        }
                        long failedSize = 0L;
                        if (call.failedFiles != null) {
                            for (CIPSStrategy.SingleFileCleanData singleFileCleanData2 : call.failedFiles) {
                                failedSize += singleFileCleanData2.size;
                            }
                        }
                        // Keys look like "3_cleanSuccessSize" and "3_cleanFailedSize".
                        jSONObject.put(intValue + "_cleanSuccessSize", successSize);
                        jSONObject.put(intValue + "_cleanFailedSize", failedSize);
                    } else {
                        ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                                new Object[]{"onCleanTriggered 业务:", intValue, "清理失败:", call == null ? "data为空" : "data.removedFiles为空"});
                        successSize = 0L;
                    }
                } catch (Throwable th) {
                    ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                            new Object[]{"onCleanTriggered 业务:", intValue, "Error in callable call:", th});
                }
            } else {
                ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                        new Object[]{"onCleanTriggered 业务:", intValue, "清理失败: callable为空"});
                successSize = 0L;
            }
            ((LogcatLogger) Logger.getInstance()).d("CIPSStrategy",
                    new Object[]{"onCleanTriggered 业务:", intValue, "totalSize:", successSize});
        }
        ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
        new JSONObject();
        Objects.requireNonNull(controller);
        throw null;
    }
}
