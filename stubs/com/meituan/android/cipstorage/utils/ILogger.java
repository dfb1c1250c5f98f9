// Stands in for the storage SDK's logger interface (the calls its loggers implement and its callers make).
package com.meituan.android.cipstorage.utils;

public interface ILogger {
    void setLogLevel(int logLevel);

    void v(String msg);

    void v(String msg, Object... args);

    void vF(String format, Object... args);

    void d(String msg);

    void d(String msg, Object... args);

    void dF(String format, Object... args);

    void dt(String tag, String msg, Object... args);

    void i(String msg);

    void i(String msg, Object... args);

    void iF(String format, Object... args);

    void it(String tag, String msg, Object... args);

    void e(String msg);

    void e(String msg, Throwable tr);

    void e(String msg, Object... args);

    void eF(String format, Object... args);

    void et(String tag, String msg);

    void et(String tag, String msg, Throwable tr);

    /** A debug line under tag: the args joined by spaces. */
    default void debug(String tag, Object... args) {
        dt(tag, "", args);
    }
}
