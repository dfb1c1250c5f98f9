/*
 * Produces a vmSizeInfo crash extra from the samples queued in UserActionsProvider.vmSizeRecords.
 * When periodic recording is not active, one sample of the current time and memory usage in KB is
 * queued first. All records are then joined as time:kb entries, each followed by a semicolon. The
 * queue is locked for both the append and the read.
 */
package com.meituan.crashreporter.container;

import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.crashreporter.util.ProcessUtil;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.CrashCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * vmsize信息callback
 */
public class ContainerVmSizeCallback extends CrashCallback {

    public static ContainerVmSizeCallback instance = new ContainerVmSizeCallback();

    @Override
    public final Map<String, String> getCrashExtras(String threadName, boolean isOOM) {
        //记录当前的VmSize
        if (!UserActionsProvider.getInstance().vmSizeRecording) {
            // This sample is taken only when the recorder is idle, so the report still holds at
            // least the value at crash time.
            String curTime = TimeUtil.formatTimeStamp(System.currentTimeMillis());
            int vmSize = ProcessUtil.getMemoryUsageKb();
            synchronized (UserActionsProvider.vmSizeRecords) {
                UserActionsProvider.vmSizeRecords.offer(curTime + ":"
                        + vmSize);
            }
        }


        /*拼装VMSize数据*/
        Objects.requireNonNull(UserActionsProvider.getInstance());
        StringBuilder builder = new StringBuilder("");
        String vmSizeInfo = "";
        try {
            synchronized (UserActionsProvider.vmSizeRecords) {
                // For example, the records t1:5000 and t2:5200 produce t1:5000;t2:5200; with a
                // trailing separator.
                Iterator<String> iterator = UserActionsProvider.vmSizeRecords.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next());
                    builder.append(";");
                }
            }
        } catch (Throwable ignored) {
            // If reading fails, the extra is returned with an empty value rather than a partial
            // list.
            HashMap<String, String> extras = new HashMap<>();
            extras.put("vmSizeInfo", vmSizeInfo);
            return extras;
        }
        vmSizeInfo = builder.toString();

        HashMap<String, String> extras = new HashMap<>();
        extras.put("vmSizeInfo", vmSizeInfo);
        return extras;
    }

    @Override
    public final void onCrashReport(String threadName, boolean isOOM) {
    }
}
