// Stands in for the Aurora launch scheduler's reporter: logs task failures and timings locally.
package com.meituan.android.aurora;

import android.util.Log;

final class AuroraReporter {
    static final String TAG = "Aurora";

    private AuroraReporter() {
    }

    static void report(String taskName, String type, String message, String stackTrace) {
        Log.e(TAG, taskName + " " + type + ": " + message + "\n" + stackTrace);
    }

    static void reportTask(AuroraTask task) {
        Log.d(TAG, task.taskName + " queue=" + task.queueType + " ran " + task.executeTime + "ms on " + task.threadName);
    }
}
