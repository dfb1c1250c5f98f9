/*
 * Tracks the outcome of fourteen Recce startup stages in an int array indexed by each stage's
 * code. It logs the whole array as a digit string after every update.
 */
package com.meituan.android.recce;

import android.util.Log;

public class RecceProcessMonitor {

    private static final String TAG = "RecceProcessMonitor";
    // 0 未开始，1 执行完毕且成功；2 执行完毕，但失败

    /**
     * 关键环节归并
     */
    public enum Process {
        RECCE_RUN_START(0),//code为index
        RECCE_FOUNDATION_START(1),
        RECCE_SO_START(2),
        RECCE_BUNDLE_START(3),
        RECCE_SO_END(4),
        RECCE_BUNDLE_END(5),
        RECCE_BIZ_START(6),
        RECCE_FOUNDATION_END(7),
        RECCE_WASM_START(8),
        RECCE_WASM_END(9),
        RECCE_BIZ_END(10),
        RECCE_RUN_END(11),
        RECCE_RUN_DESTROY(12),
        RECCE_SHOW(13);
        /**
         * The code is the array index, so codes must stay unique and within 0 to processCount
         * minus 1; otherwise updateStatus overwrites another stage or throws.
         */
        public final int code;

        Process(int code) {
            this.code = code;
        }
    }

    /**
     * 关键环节执行状态
     */
    public enum ProcessStatus {
        DEFAULT(0),
        SUCCESS(1),
        FAIL(2);
        public final int code;

        ProcessStatus(int code) {
            this.code = code;
        }
    }

    public static final int processCount = Process.values().length;
    public final int[] statuses;

    public RecceProcessMonitor() {
        statuses = new int[processCount];
        for (int i = 0; i < processCount; i++) {
            statuses[i] = 0;
        }
    }

    /**
     * Each status is a single digit, so the string has one character per stage. For example,
     * marking RECCE_FOUNDATION_START as SUCCESS on a new monitor yields 01000000000000.
     */
    public final String getStatusString() {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int status : statuses) {
            stringBuilder.append(status);
        }
        return stringBuilder.toString();
    }

    public final void updateStatus(Process process, ProcessStatus status) {
        statuses[process.code] = status.code;
        Log.i(TAG, "currentStatus__" + getStatusString());
    }
}
