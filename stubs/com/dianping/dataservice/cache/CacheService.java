// Stand-in for the data service's response cache type.
package com.dianping.dataservice.cache;

import com.dianping.dataservice.DataService;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.http.HttpResponse;

public interface CacheService extends DataService<Request, Response> {
    boolean put(Request request, HttpResponse response, long time);

    boolean touch(Request request, long time);

    void remove(Request request);

    void clear();

    /** Services that read by HTTP request override this; the generic form below forwards to it. */
    default HttpResponse execSync(com.dianping.dataservice.http.HttpRequest request) {
        throw new UnsupportedOperationException("execSync");
    }

    @Override
    default Response execSync(Request request) {
        return execSync((com.dianping.dataservice.http.HttpRequest) request);
    }
}
