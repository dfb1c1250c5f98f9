// Stands in for the Horn SDK's monitor service: keeps Horn's logs and reports on this device (logcat).
package com.meituan.android.common.horn.monitor;

import android.util.Log;

import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;

import java.util.Map;

public final class HornMonitor implements IHornMonitorService {
    static final String TAG = "Horn";
    static final HornMonitor INSTANCE = new HornMonitor();

    private HornMonitor() {
    }

    public static HornMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void catchException(String error, int code, Throwable throwable) {
        Log.w(TAG, "error " + code + ": " + error, throwable);
    }

    @Override
    public void log(String log) {
        Log.d(TAG, log);
    }

    @Override
    public boolean shouldMonitorChange(String key) {
        return false;
    }

    @Override
    public void logReport(String result, Map<String, Object> tagMap) {
        Log.d(TAG, result + " " + tagMap);
    }

    @Override
    public void onConfigChange(Map<String, Object> params) {
        Log.d(TAG, "config changed " + params);
    }

    @Override
    public long sampleForController() {
        return 0;
    }
}
