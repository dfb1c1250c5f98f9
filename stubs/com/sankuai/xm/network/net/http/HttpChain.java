// Stands in for the IM SDK's interceptor chain of one call: each interceptor may answer or pass the request on.
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.List;

public class HttpChain {
    private final List<HttpInterceptor> interceptors;
    private final int index;
    private final NetRequest request;
    private final HttpCall call;

    HttpChain(List<HttpInterceptor> interceptors, int index, NetRequest request, HttpCall call) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
    }

    public NetRequest request() {
        return request;
    }

    public NetResponse proceed(NetRequest request) throws Exception {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new HttpChain(interceptors, index + 1, request, call));
        }
        return call.perform(request);
    }
}
