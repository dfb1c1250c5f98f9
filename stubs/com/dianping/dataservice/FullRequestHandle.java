// Stand-in for the data service's callback that also hears the start and the progress.
package com.dianping.dataservice;

public interface FullRequestHandle<T extends Request, R extends Response> extends RequestHandler<T, R> {
    void onRequestStart(T request);

    void onRequestProgress(T request, int count, int total);
}
