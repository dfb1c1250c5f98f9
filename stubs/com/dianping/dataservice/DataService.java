// Stand-in for the data service: runs requests queued or synchronously, and aborts them.
package com.dianping.dataservice;

public interface DataService<T extends Request, R extends Response> {
    void exec(T request, RequestHandler<T, R> handler);

    R execSync(T request);

    void abort(T request, RequestHandler<T, R> handler, boolean interrupt);
}
