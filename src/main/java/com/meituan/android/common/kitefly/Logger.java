/*
 * Lazily creates one shared LogcatLogger tagged "FLY_DEBUG" using double-checked locking on the
 * volatile field. Each getLogger call then resets its level from DEBUG, so a change to DEBUG takes
 * effect on the next call.
 */
package com.meituan.android.common.kitefly;

public class Logger {
    public static volatile boolean DEBUG = false;
    public static volatile LogcatLogger instance = null;

    public static ILogger getLogger() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new LogcatLogger("FLY_DEBUG");
                }
            }
        }
        if (DEBUG) {
            instance.setLogLevel(2);
        } else {
            // 非调试模式下关闭所有输出
            instance.setLogLevel(7);
        }
        return instance;
    }
}
