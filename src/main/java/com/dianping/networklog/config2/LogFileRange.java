/*
 * Immutable value that pairs a log file's start and end times with a flag telling whether the file
 * is complete.
 */
package com.dianping.networklog.config2;

public class LogFileRange {

    public LogFileRange(final long startTime, final long endTime, final boolean complete) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.complete = complete;
    }

    /**
     * 日志开始时间
     */
    public final long startTime;

    /**
     * 日志结束时间
     */
    public final long endTime;

    /**
     * 此日志文件是否为完整文件
     */
    public final boolean complete;
}
