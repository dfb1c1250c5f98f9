// Stands in for the Arbiter router SDK's log collector: gathers what is logged while an activity
// start runs and hands it to the listener when the start finishes.
package com.sankuai.meituan.arbiter.hook;

import java.util.HashMap;
import java.util.Map;

public final class LogCollector {
    public interface LogListener {
        void onExecStartActivityFinish(Map<String, Object> msg);
    }

    static final LogCollector INSTANCE = new LogCollector();
    final ThreadLocal<Map<String, Object>> pending = new ThreadLocal<>();
    volatile LogListener listener;

    public static LogCollector instance() {
        return INSTANCE;
    }

    public LogCollector setLogListener(LogListener listener) {
        this.listener = listener;
        return this;
    }

    public void addLogForExecStartActivity(String key, Object value) {
        Map<String, Object> map = pending.get();
        if (map == null) {
            map = new HashMap<>();
            pending.set(map);
        }
        map.put(key, value);
    }

    /** Ends the current start: the listener gets its logs, with "error" set when it failed. */
    void finishExecStartActivity(Throwable error) {
        Map<String, Object> map = pending.get();
        pending.remove();
        if (error != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("error", error);
        }
        LogListener current = listener;
        if (current != null && map != null) {
            current.onExecStartActivityFinish(map);
        }
    }
}
