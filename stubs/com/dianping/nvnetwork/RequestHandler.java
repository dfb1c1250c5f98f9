// Stands in for the network SDK's request result callback.
package com.dianping.nvnetwork;

public interface RequestHandler {
    void onRequestFinish(Request request, Response response);

    void onRequestFailed(Request request, Response response);
}
