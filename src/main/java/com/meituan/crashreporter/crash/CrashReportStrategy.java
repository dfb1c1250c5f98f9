package com.meituan.crashreporter.crash;

/**
 * 上报策略
 */
public interface CrashReportStrategy {

    /**
     * 是否需要上报
     */
    boolean needReport(String threadName, boolean isOOM);
}
