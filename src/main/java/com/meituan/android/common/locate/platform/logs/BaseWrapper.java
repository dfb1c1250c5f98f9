/*
 * Base class for the report wrappers: it fixes a session id at construction and offers put helpers
 * that write values as strings into a parameter map, skipping values that count as absent.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.provider.DeviceInfo2;

import java.util.concurrent.ConcurrentHashMap;

public class BaseWrapper {

    public String sessionUuid = null;

    public BaseWrapper() {
       // The id is read once per instance, so a singleton subclass keeps the same suuid for its
       // whole lifetime.
       sessionUuid = DeviceInfo2.getUuid();
    }

    public void addCommonParams(ConcurrentHashMap<String, String> params) {
        putString(params, "sdkver", "2.1250.1");
        putString(params, "suuid", sessionUuid);
    }

    /**
     * A null key or value is skipped, which matters because ConcurrentHashMap rejects nulls.
     */
    public final void putString(ConcurrentHashMap<String, String> params, String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public final void putDouble(ConcurrentHashMap<String, String> params, String key, double value) {
        params.put(key, String.valueOf(value));
    }

    /**
     * Zero counts as absent and is left out; putDouble has no such check, so 0.0 is still written.
     */
    public final void putInt(ConcurrentHashMap<String, String> params, String key, int value) {
        if (value != 0) {
            params.put(key, String.valueOf(value));
        }
    }

    public final void putLong(ConcurrentHashMap<String, String> params, String key, long value) {
        if (value != 0L) {
            params.put(key, String.valueOf(value));
        }
    }
}
