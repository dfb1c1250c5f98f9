// Stands in for the network SDK's response cache interface.
package com.dianping.nvnetwork.cache;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

public interface RxCacheService {
    Observable<Response> exec(Request request);

    boolean put(Request request, Response response);

    void remove(Request request);

    void clear();
}
