// Stands in for the locate SDK's shared log state: whether the system locator is rebooting and how often it was.
package com.meituan.android.common.locate.platform.logs;

public class LogStateHolder {
    private static final LogStateHolder INSTANCE = new LogStateHolder();
    public volatile boolean rebooting;
    public volatile int rebootCount;

    public static LogStateHolder getInstance() {
        return INSTANCE;
    }
}
