package com.meituan.android.aurora;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.sankuai.common.utils.ProcessUtils;

class AuroraUtils {

    public AuroraUtils() {
    }

    /**
     * 优先级算法
     */
    public static int compareTasks(@NonNull AuroraTask task, @NonNull AuroraTask task2) {
        // Higher priority sorts first, e.g. 5 before 3. On equal priority, startTime 100 sorts
        // before 200.
        if (task.priority < task2.priority) { // 优先级大的排在前面
            return 1;
        } else if (task.priority > task2.priority) {
            return -1;
        } else { // 优先级相同时，按照时间先后排列
            return Long.compare(task.startTime, task2.startTime); // startTime小的排在前面
        }
    }

    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new RuntimeException("AuroraAnchorsRuntime#start should be invoke on MainThread!");
        }
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static boolean isMainQueueIdle() {
        if (Build.VERSION.SDK_INT >= 23) {
            return Looper.myQueue().isIdle();
        } else {
            // Below API 23, MessageQueue.isIdle is unavailable. A marker message still pending
            // means the queue has not drained yet; otherwise a new marker is posted and it is
            // treated as idle.
            if (AuroraAnchorsRuntime.handler.hasMessages(0)) {
                return false;
            }
            AuroraAnchorsRuntime.handler.sendEmptyMessage(0);
            return true;
        }
    }

    public static boolean isPushServiceProcess(Context context) {
        return ProcessUtils.isProcess(context, ":dppushservice");
    }

}
