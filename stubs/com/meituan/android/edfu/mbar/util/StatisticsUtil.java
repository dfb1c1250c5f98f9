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
}
