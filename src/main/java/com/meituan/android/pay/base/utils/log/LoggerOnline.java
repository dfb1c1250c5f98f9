/*
 * Silent Logger used when debugging is off; both methods drop their input, so a lazily built
 * Calledable message is never evaluated.
 */
package com.meituan.android.pay.base.utils.log;

/**
 * 线上实现
 */
class LoggerOnline implements Logger {

    public LoggerOnline() {
        // no op
    }

    @Override
    public void debug(String tag, Object msg) {
        // do nothing
    }

    @Override
    public void error(String errorMsg, Object payInfo, Throwable tr) {
        // do nothing
    }

    public static class InnerSingleHolder {
        public static final LoggerOnline INSTANCE = new LoggerOnline();
    }
}
