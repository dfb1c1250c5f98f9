/*
 * Declares the callback that receives HttpDns internal log strings; the default implementation
 * ignores the string and only requires that the base config singleton exists.
 */
package com.meituan.android.httpdns;

import java.util.Objects;

/**
 * 日志接口，用于接收 HttpDns 内部的日志回调并对日志进行记录。
 */
public interface Logger {
    /**
     * 默认日志实现
     */
    Logger defaultLogger = new Logger() {
        @Override
        public final void log(String logStr) {
            // Throws NullPointerException when HttpDnsBaseConfig.getInstance() returns null; the
            // log string is not used.
            Objects.requireNonNull(HttpDnsBaseConfig.getInstance());
        }
    };

    /**
     * 日志回调，可自行定制日志输出内容
     * @param logStr 日志字符串
     */
    void log(String logStr);
}
