/*
 * Static entry point that forwards debug messages to one of two logger singletons, choosing on
 * every call by reading the debugEnabled flag.
 */
package com.meituan.android.pay.base.utils.log;

import com.meituan.android.pay.base.define.Calledable;

/**
 * 代理Logger的输出
 */
public class PayLogger {

    /**
     * 默认线上
     */
    public static boolean debugEnabled = false;

    /**
     * 标准本地打印接口，日志只在开启调试时输出
     */
    public static void logCalled(Calledable logInfo) {
        // Uses a fixed tag; only the debug logger evaluates the Calledable.
        getLogger().debug("PayActivity", logInfo);
    }

    /**
     * 标准本地打印接口，日志只在开启调试时输出
     */
    public static void log(final String tag, final Object logInfo) {
        getLogger().debug(tag, logInfo);
    }

    /**
     * 获取日志实例
     */
    private static Logger getLogger() {
        if (debugEnabled) {
            return LoggerOffline.InnerSingleHolder.INSTANCE;
        } else {
            return LoggerOnline.InnerSingleHolder.INSTANCE;
        }
    }
}
