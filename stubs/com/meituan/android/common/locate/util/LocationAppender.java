// Stands in for the legacy locate SDK's location appender base (SDK class not in the first commit).
package com.meituan.android.common.locate.util;

public abstract class LocationAppender {
    public abstract String getName();

    public abstract void start();

    public abstract void stop();
}
