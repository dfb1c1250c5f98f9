/*
 * Sends every outgoing request through the handler fixed at construction, with no config check,
 * and returns responses unchanged.
 */
package com.dianping.dataservice.mapi.interceptors;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

/**
 * A {@link BaseMapiInterceptor} that passes every request through the given handler.
 **/
class MapiRequestPreProcessInterceptor extends BaseMapiInterceptor {
    public final BasicMApiRequest.ProcessRequestHandler processRequestHandler;

    public MapiRequestPreProcessInterceptor(BasicMApiRequest.ProcessRequestHandler processRequestHandler) {
        super("Mapi Pre Process");
        this.processRequestHandler = processRequestHandler;
    }

    @NonNull
    @Override
    public final Request transformRequest(Request request) {
        // Unlike the post-process interceptor, the handler's result is returned as it is, with no
        // null fallback and no catch, so a null or an exception reaches the chain.
        return processRequestHandler.processRequest(request);
    }

    @NonNull
    @Override
    public final Response transformResponse(Response response) {
        return response;
    }
}
