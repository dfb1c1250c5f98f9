package com.sankuai.xm.base.service;

/**
 * Logging facade. The registry binds it to the MLogImpl singleton.
 */
public interface ILogger {
    /**
     * log messages
     *
     * @param tag    the source of the log message
     * @param msg    the content of log message
     * @param params other params to msg
     */
    void v(Object tag, String msg, Object... params);

    /**
     * log messages
     *
     * @param tag    the source of the log message
     * @param msg    the content of log message
     * @param params other params to msg
     */
    void i(Object tag, String msg, Object... params);

    /**
     * log messages
     *
     * @param tag    the source of the log message
     * @param msg    the content of log message
     * @param params other params to msg
     */
    void d(Object tag, String msg, Object... params);

    /**
     * log messages
     *
     * @param tag    the source of the log message
     * @param msg    the content of log message
     * @param params other params to msg
     */
    void w(Object tag, String msg, Object... params);

    /**
     * log messages
     *
     * @param tag    the source of the log message
     * @param msg    the content of log message
     * @param params other params to msg
     */
    void e(Object tag, String msg, Object... params);

    /**
     * print the stack of throwable
     *
     * @param tag  the source of the log message
     * @param e the throwable object
     */
    void e(Object tag, Throwable e);
    /**
     * print the stack of throwable
     *
     * @param tag  the source of the log message
     * @param e the throwable object
     * @param params  the content of log message
     * @param args  other params to the message
     */
    public void e(Object tag, Throwable e, String params, Object... args);
}
