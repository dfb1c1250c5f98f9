// Stands in for the barcode scanner SDK's report helper: one instance holding the cat app id (g)
// that its reports are filed under.
package com.meituan.android.edfu.mbar.util;

public final class StatisticsUtil {
    private static final StatisticsUtil INSTANCE = new StatisticsUtil();
    public volatile int g;

    private StatisticsUtil() {
    }

    public static StatisticsUtil e() {
        return INSTANCE;
    }

    public static volatile boolean monitorEnabled;
    public static volatile boolean multiCodeDetectUsed;
    public static volatile long sessionStart;
    public android.content.Context context;

    public static StatisticsUtil getInstance() {
        return INSTANCE;
    }

    public void init(android.content.Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static void startSession() {
        sessionStart = System.currentTimeMillis();
        multiCodeDetectUsed = false;
    }

    /** Errors are written to Android's log. */
    public void reportError(String where, String message) {
        android.util.Log.e("MbarStatistics", where + ": " + message);
    }
}
