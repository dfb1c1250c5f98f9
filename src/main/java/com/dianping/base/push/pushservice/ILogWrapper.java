/*
 * Sink that Log forwards message text to when Push.logWrapper is set.
 */
package com.dianping.base.push.pushservice;

public interface ILogWrapper {
    void write(String msg);

    void write(String tag, String msg);

    void send();
}
