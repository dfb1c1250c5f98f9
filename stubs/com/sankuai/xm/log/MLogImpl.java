// Stands in for the IM SDK's logger service: writes through MLog to Android's log.
package com.sankuai.xm.log;

import com.sankuai.xm.base.service.ILogger;

public class MLogImpl implements ILogger {
    private static final MLogImpl INSTANCE = new MLogImpl();

    public static MLogImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void v(Object tag, String msg, Object... params) {
        MLog.debug(String.valueOf(tag), msg, params);
    }

    @Override
    public void i(Object tag, String msg, Object... params) {
        MLog.info(String.valueOf(tag), msg, params);
    }

    @Override
    public void d(Object tag, String msg, Object... params) {
        MLog.debug(String.valueOf(tag), msg, params);
    }

    @Override
    public void w(Object tag, String msg, Object... params) {
        MLog.warn(String.valueOf(tag), msg, params);
    }

    @Override
    public void e(Object tag, String msg, Object... params) {
        MLog.error(String.valueOf(tag), msg, params);
    }

    @Override
    public void e(Object tag, Throwable e) {
        MLog.exception(String.valueOf(tag), e);
    }

    @Override
    public void e(Object tag, Throwable e, String params, Object... args) {
        MLog.errorWithException(String.valueOf(tag), e, params, args);
    }
}
