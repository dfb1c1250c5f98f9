// Stand-in for the data service's completion callback.
package com.dianping.dataservice;

public interface RequestHandler<T extends Request, R extends Response> {
    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);
}
