// Stands in for the location SDK's native-engine guard (SDK class not in the first commit).
package com.sankuai.meituan.location.core.utils;

import android.util.Log;

import com.sankuai.meituan.location.core.InnerMTLocationManager;

public final class NativeChecker {
    private NativeChecker() {
    }

    /** True when the native location engine is loaded; otherwise logs the skipped call. */
    public static boolean check(String caller) {
        boolean loaded = InnerMTLocationManager.engineLoaded();
        if (!loaded) {
            Log.d("NativeChecker", "location engine not loaded, skip " + caller);
        }
        return loaded;
    }

    /** As check(caller), and the caller's native object must exist (a non-zero pointer). */
    public static boolean check(long nativePtr, String caller) {
        return check(caller) && nativePtr != 0;
    }
}
