/*
 * Sends internal error reports and weak-network reports to the configured monitor service, and
 * skips either one when no service is set. Error reports are capped by a per-instance counter and
 * carry the message, the exception text and up to six stack frames. Weak-network reports are
 * sampled at random, using a percentage rate taken from the config.
 */
package com.meituan.android.common.horn2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class HornInnerReporter {

    public final String name;

    // 最大上报数量
    public final int maxReportCount;

    /**
     * Counts every call to reportError, including calls past the cap, and its value is sent as
     * "current".
     */
    public AtomicInteger errorCount = new AtomicInteger(0);

    public HornInnerReporter(String name, int maxReportNumber) {
        maxReportCount = maxReportNumber;
        this.name = name;
    }

    public final void reportError(@NonNull Throwable e) {
        e.printStackTrace();
        // With a cap of 3, calls 1 to 3 are reported; from the fourth call on, the stack trace is
        // only printed.
        if (errorCount.addAndGet(1) > maxReportCount) {
            return;
        }
        IHornMonitorService report = InnerHorn.getConfiguration().getMonitorService();
        if (report == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("errMsg", e.getMessage());
        StringBuilder sb = new StringBuilder();
        // Only the first six stack frames are kept, each followed by a newline.
        int maxTrace = 6;
        for (StackTraceElement element : e.getStackTrace()) {
            sb.append(element.toString()).append("\n");
            if (--maxTrace <= 0) {
                break;
            }
        }
        map.put("errStr", e.toString());
        map.put("stacktrace", sb.toString());
        map.put("name", name);
        map.put("current", errorCount.get());
        report.logReport("horn_error_report", map);
    }

    final public void reportWeakNet(@Nullable HornRefactorConfig config, @Nullable String source, int connected, int type) {
        // These defaults apply when config is null: a sample rate of 0.1 and judgeWeakNet sent as
        // "0".
        double weakNetReportSample = 0.1;
        boolean judge = false;
        if (config != null) {
            weakNetReportSample = config.getWeakNetReportSample();
            judge = config.isJudgeWeakNet();
        }
        // 按采样率上报
        double tag = random.nextDouble() * 100; // 把数据统一设置在100之内；
        // tag is uniform in [0, 100), so the rate acts as a percentage: 0.1 reports about one call
        // in a thousand.
        if (tag >= weakNetReportSample) {
            return;
        }

        IHornMonitorService report = InnerHorn.getConfiguration().getMonitorService();
        if (report == null) {
            return;
        }

        HashMap<String, Object> tag_map = new HashMap<>();
        tag_map.put("source", source == null ? "null" : source);
        tag_map.put("netStatus",type);
        tag_map.put("netConnected",connected);
        tag_map.put("judgeWeakNet",judge ? "1" : "0");
        // 把采样率作为字段一并上报
        tag_map.put("$sr", weakNetReportSample);
        report.logReport("horn_weak_net_report", tag_map);
    }



    /**
     * One Random instance is shared by all calls to reportWeakNet on this reporter.
     */
    public final Random random = new Random();
}
