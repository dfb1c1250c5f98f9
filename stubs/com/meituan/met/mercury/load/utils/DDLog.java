// Stand-in for the dynamic delivery SDK's structured log line: a title and key-value pairs.
package com.meituan.met.mercury.load.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DDLog {
    public final String title;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public DDLog(String title) {
        this.title = title;
    }

    public DDLog append(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public DDLog put(String key, Object value) {
        return append(key, value);
    }

    /** What went wrong, when the line reports a failure. */
    public Throwable throwable;
    public String message;

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return title + " " + values + (message == null ? "" : " " + message);
    }
}
