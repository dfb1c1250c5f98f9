// Stands in for the Arbiter router SDK's debug timing: while ArbiterHook's debug switch is on, the
// time between a step's begin and end (on the same thread) goes to the debug log.
package com.sankuai.meituan.arbiter.hook;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Utils {
    private static final ThreadLocal<Map<String, Long>> STARTS = ThreadLocal.withInitial(HashMap::new);

    private Utils() {
    }

    public static void debugExecTimeBegin(String step) {
        if (ArbiterHook.isDebug()) {
            STARTS.get().put(step, SystemClock.elapsedRealtime());
        }
    }

    public static void debugExecTimeEnd(String step) {
        Long start = STARTS.get().remove(step);
        if (start != null && ArbiterHook.isDebug()) {
            DebugLogUtil.log(step, " took ", SystemClock.elapsedRealtime() - start, " ms");
        }
    }
}
