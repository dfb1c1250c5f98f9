// Stand-in for the kitefly debug logger interface that LogcatLogger implements.
package com.meituan.android.common.kitefly;

public interface ILogger {
    void d(String message);

    void d(String message, Object... objects);

    void e(String message);

    void e(String message, Throwable throwable);

    void e(String message, Object... objects);

    void i(String message);

    void i(String message, Object... objects);

    void dt(String tag, String message, Object... objects);

    void et(String tag, String message);

    void et(String tag, String message, Throwable throwable);

    void it(String tag, String message, Object... objects);

    void setLogLevel(int level);
}
