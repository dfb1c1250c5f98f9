/*
 * Builds trace-id strings from one lazily created instance. An id supplied through the static
 * UnionidCallback is embedded when a callback is set.
 */
package com.dianping.nvnetwork.util;

import java.util.UUID;

public class TraceIdManager {
    public static volatile TraceIdManager instance;

    public static UnionidCallback unionidCallback;
    public int counter;

    public static TraceIdManager getInstance() {
        if (instance == null) {
            synchronized (TraceIdManager.class) {
                if (instance == null) {
                    instance = new TraceIdManager();
                }
            }
        }
        return instance;
    }

    public final String generateTraceId() {
        // Concatenates counter, the digit 1, the callback's unionid or nothing, six random hex
        // characters, the current millis and six more. With counter 0 and no callback this is
        // "01", then a 6-character id, the millis and another 6-character id.
        return counter + "" + 1 + (unionidCallback == null ? "" : unionidCallback.unionid()) + this.randomShortId() + System.currentTimeMillis() + this.randomShortId();
    }

    public final String randomShortId() {
        String s = UUID.randomUUID().toString();
        s = s.replace("-", "");
        if (s.length() > 6) {
            return s.substring(0, 6);
        }
        return s;
    }

    public interface UnionidCallback {
        String unionid();
    }
}
