// Stands in for the legacy locate SDK's log collector (SDK class not in the first commit): writes to logcat and keeps
// the last collected Wi-Fi and cell entries.
package com.meituan.android.common.locate.platform.logs;

import android.location.Location;
import android.util.Log;

public final class LocateLogger {
    private static final String TAG = "LocateLogger";
    private static final LocateLogger INSTANCE = new LocateLogger();

    private Object lastWifi;
    private Object lastCell;

    private LocateLogger() {
    }

    public static LocateLogger getInstance() {
        return INSTANCE;
    }

    public static void log(String msg, int level) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level + 2)), TAG, String.valueOf(msg));
    }

    public static void log(String msg, String detail) {
        Log.i(TAG, msg + ": " + detail);
    }

    public static void logLocation(Location location, String prefix, String suffix, int level) {
        log(prefix + (location == null ? "null" : location.getProvider() + "[" + location.getLatitude() + ","
                + location.getLongitude() + "]") + (suffix == null ? "" : suffix), level);
    }

    public void addWifi(Object wifi) {
        lastWifi = wifi;
    }

    public void addCell(Object cell) {
        lastCell = cell;
    }
}
