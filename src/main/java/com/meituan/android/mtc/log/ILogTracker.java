package com.meituan.android.mtc.log;

import androidx.annotation.NonNull;

/**
 * 描述: 埋点接口
 **/
public interface ILogTracker {
    /**
     * 上报信息
     *
     * @param module 模块
     * @param msg 内容
     * @param writeToLogan 是否写入本地日志
     * */
    void trace(@NonNull final String module, @NonNull final String msg, final boolean writeToLogan);

    /**
     * 上报信息
     *
     * @param module 模块
     * @param msg 内容
     * @param tr 异常
     * @param writeToLogan 是否写入本地日志
     * */
    void trace(@NonNull final String module, @NonNull final String msg, @NonNull final Throwable tr, final boolean writeToLogan);
}
