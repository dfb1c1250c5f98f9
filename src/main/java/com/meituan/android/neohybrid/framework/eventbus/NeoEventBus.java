/*
 * Static one-shot callback registry: dispatchEvent runs the NeoEvent stored under a name and then
 * removes it, so each registration fires at most once.
 */
package com.meituan.android.neohybrid.framework.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * eventBus 实现 事件注入和一次性回调
 */
public class NeoEventBus {
    public static HashMap<String,NeoEvent> events = new HashMap<>();

    public interface NeoEvent {
        void execute(Map<String, Object> params);
    }

    public static void dispatchEvent(String eventName, Map<String, Object> params) {
        // Names with no entry, or with a null value, are skipped silently.
        if (events.containsKey(eventName) && events.get(eventName) != null) {
            events.get(eventName).execute(params);
            events.remove(eventName);
        }
    }
}
