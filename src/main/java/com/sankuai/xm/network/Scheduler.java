/*
 * Contract for queuing a request, optionally with a priority, or executing it.
 */
package com.sankuai.xm.network;

/**
 * http请求调度器的接口
 */
public interface Scheduler {
    void postRequest(Request request);

    void postRequest(Request request, int priority);

    void executeRequest(Request request);
}
