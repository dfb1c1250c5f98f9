/*
 * Base class for clients that turn each NetRequest into a NetCall. It keeps an untyped interceptor
 * list and declares the callback and interceptor contracts.
 */
package com.sankuai.xm.network.net;

import java.util.ArrayList;

public abstract class NetClient {
    public ArrayList interceptors = new ArrayList();
    public abstract NetCall newCall(NetRequest request);

    /**
     * Neither callback is void: onResponse returns a NetResponse and onFailure returns a
     * NetRequest.
     */
    public interface NetCallback {
        /**
         * 请求成功返回
         */
        NetResponse onResponse(NetResponse response);

        /**
         * 请求失败返回
         */
        NetRequest onFailure(NetRequest request, Throwable throwable);
    }
    /**
     * Hooks on both sides of a call. The first returns the request to send; the second returns the
     * response, given the request it answers.
     */
    public interface NetInterceptor {
        NetRequest processRequest(NetRequest request);

        NetResponse processResponse(NetRequest request, NetResponse response);
    }
}
