// Stands in for the storage SDK's registry of cleanup callbacks, by framework name ("msc", ...).
package com.meituan.android.cipstorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CleanupCallbackManager {
    public static final CleanupCallbackManager instance = new CleanupCallbackManager();
    public final Map<String, CleanupCallback> callbacks = new ConcurrentHashMap<>();

    private CleanupCallbackManager() {
    }
}
