/*
 * Walks request-module interceptors in order. Each node holds a position, and proceed hands the
 * interceptor at that position a node one step further on, which that interceptor calls to
 * continue. The request may change at each step, while the original is carried to every node.
 */
package com.meituan.android.mrn.network;

import com.meituan.android.mrn.module.utils.MRNModuleCallback;
import com.meituan.android.mrn.utils.ConversionUtil;

import java.util.List;

import org.json.JSONObject;

public class MRNRequestModuleInterceptorChain implements MRNRequestModuleInterceptor.Chain{

    public final List<MRNRequestModuleInterceptor> interceptors;
    public final int index;
    public final JSONObject request;
    public final JSONObject originalRequest;
    public final String method;

    public MRNRequestModuleInterceptorChain(String method, List<MRNRequestModuleInterceptor> interceptors, int index, JSONObject request, JSONObject originalRequest) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.originalRequest = originalRequest;
        this.method = method;
    }

    @Override
    public final void proceed(JSONObject request, MRNModuleCallback callback) {
        // Past the last interceptor this returns without calling the callback. Example: with two
        // interceptors, node 0 calls the first with node 1, node 1 calls the second with node 2,
        // and node 2 stops here.
        if (index >= interceptors.size()) {
            return;
        }
        MRNRequestModuleInterceptorChain next = new MRNRequestModuleInterceptorChain(method, interceptors, index + 1, request, originalRequest);
        MRNRequestModuleInterceptor interceptor = interceptors.get(index);
        interceptor.intercept(next, callback);
    }

    @Override
    public final String getMethod() {
        return method;
    }

    @Override
    public final JSONObject getOriginalRequest() {
        // Falls back to the current request when no original was given.
        JSONObject originalRequest = this.originalRequest != null ? this.originalRequest : this.request;
        return ConversionUtil.copyJSONObject(originalRequest);
    }

    @Override
    public final JSONObject getRequest() {
        return request;
    }
}
