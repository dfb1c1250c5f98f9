/*
 * Hands out sequential log indexes from a process-wide atomic counter that starts at 1. After each
 * increment, the next value is written to preferences when babelSpEnabled is set.
 */
package com.dianping.networklog.core;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 日志索引
 *
 * <p>初始值为 1, 则从 1 开始计数
 */
public class LogIndex {

    @VisibleForTesting
    public static final AtomicLong logIndex = new AtomicLong(1);

    /**
     * 返回当前日志索引并加一
     */
    public static long nextLogIndex() {
        // Returns the value from before the increment: the first call returns 1 and stores 2.
        long index = logIndex.getAndIncrement();
        saveLogIndex();
        return index;
    }

    // 持久化当前日志索引
    public static void saveLogIndex() {
        if (LoganConfig.babelSpEnabled) {
            LoganPreferences.putLong2(Logan.getContext(), "sp_key_log_index", logIndex.get());
        }
    }

}
