package com.meituan.android.neohybrid.protocol.services;

/**
 * 日志组件的接口，需要打印日志时，可使用该接口输出日志
 */
public interface LoggerService {
    /**
     * 日志打印接口
     *
     * @param tag  日志的tag
     * @param args 日志的内容
     */
    void log(String tag, String... args);
}
