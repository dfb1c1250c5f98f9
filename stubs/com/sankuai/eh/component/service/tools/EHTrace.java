// Stand-in for the EH component's trace and report helper: everything goes to the device log.
package com.sankuai.eh.component.service.tools;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor gathers tags in a HashMap and logs them with its name on send; report, reportEvent and
 * reportMetric log only the data map and drop extra; the caller's tag goes into the message, as
 * the log tag stays "EHTrace".
 */
public class EHTrace {
    private static final String TAG = "EHTrace";

    /** A named report with tags, logged when sent. */
    public static class Monitor {
        private String name;
        private final Map<String, Object> tags = new HashMap<>();

        public Monitor setName(String name) {
            this.name = name;
            return this;
        }

        public Monitor addTag(String key, Object value) {
            tags.put(key, value);
            return this;
        }

        public void send() {
            Log.i(TAG, name + " " + tags);
        }
    }

    public static class MapBuilder {
        public final Map<String, Object> map = new HashMap<>();

        public MapBuilder put(String key, Object value) {
            map.put(key, value);
            return this;
        }
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void record(String event) {
        Log.i(TAG, "record " + event);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logThrowable(Throwable e) {
        Log.e(TAG, "throwable", e);
    }

    public static void reportException(Throwable e) {
        Log.e(TAG, "report", e);
    }

    public static void report(String type, Map<String, Object> data, Map<String, Object> extra) {
        Log.i(TAG, type + " " + data);
    }

    public static void reportEvent(String name, Map<String, Object> data, Map<String, Object> extra) {
        Log.i(TAG, "event " + name + " " + data);
    }

    public static void reportMetric(String name, Map<String, Object> data, Map<String, Object> extra) {
        Log.i(TAG, "metric " + name + " " + data);
    }
}
