// Stands in for MSI's OkHttp event monitor: records each call's phase times by call hash (callMap) and which call carried an original request (originCallMap).
package com.sankuai.meituan.kernel.net.msi.okhttp3;

import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

public class OkHttp3EventMonitor {
    /** Call hash to its phase times in ms since boot (callStart, callEnd, callFailed). */
    public static final ConcurrentHashMap<String, Map<String, Long>> callMap = new ConcurrentHashMap<>();
    /** The CallHashCode an original request carried to the hash of the OkHttp call that ran it. */
    public static final ConcurrentHashMap<String, String> originCallMap = new ConcurrentHashMap<>();

    public static class MMPEventListener extends EventListener {
        private static void mark(Call call, String phase) {
            callMap.computeIfAbsent(String.valueOf(call.hashCode()), k -> new java.util.concurrent.ConcurrentHashMap<>())
                    .put(phase, SystemClock.elapsedRealtime());
        }

        @Override
        public void callStart(Call call) {
            mark(call, "callStart");
        }

        @Override
        public void callEnd(Call call) {
            mark(call, "callEnd");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            mark(call, "callFailed");
        }
    }
}
