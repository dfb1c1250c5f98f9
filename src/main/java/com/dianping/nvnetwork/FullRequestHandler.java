/*
 * Extends RequestHandler with callbacks for request start and progress (current of total).
 */
package com.dianping.nvnetwork;

public interface FullRequestHandler extends RequestHandler {
    void onRequestProgress(Request request, int current, int total);

    void onRequestStart(Request request);
}
