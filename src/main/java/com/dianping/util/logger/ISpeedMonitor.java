/*
 * Declares a speed monitor contract: page-named start and record calls, report, and request-id
 * binding.
 */
package com.dianping.util.logger;

public interface ISpeedMonitor {
    void start(String pageName);

    void record(String pageName);

    void report();

    void bindReqId(String requestId);
}
