// Stand-in for the statistics SDK's cross-process channel (single process here: a call answers null).
package com.meituan.android.common.statistics.ipc.independent;

import android.content.Context;

import java.util.Map;

public class ProcessController {
    static final ProcessController INSTANCE = new ProcessController();

    public static ProcessController getInstance() {
        return INSTANCE;
    }

    /** Runs method CODE in the main process; there is no other process, so the answer is null. */
    public Object execMethod(Context context, int code, Map<String, Object> params) {
        return null;
    }
}
