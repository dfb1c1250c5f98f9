// Stands in for the legacy locate SDK's appender base (SDK class not in the first commit).
package com.meituan.android.common.locate.util;

public abstract class BaseAppender {
    public abstract String getAppenderName();

    public abstract void start();

    public abstract void stop();
}
