/*
 * Logging contract; PayLogger picks the logcat printer or the silent one by debugEnabled.
 */
package com.meituan.android.pay.base.utils.log;

public interface Logger {

    /**
     * 输出调试日志
     */
    void debug(final String tag, final Object originMsg);

    /**
     * 输出错误日志
     */
    void error(final String errorMsg, final Object payInfo, final Throwable tr);
}
