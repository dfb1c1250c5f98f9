/*
 * Lets the request's own handler, found through its tag, rewrite each outgoing request, but only
 * while MapiConfig reports the risk component as unavailable. A handler that returns null or
 * throws leaves the original request in place. Responses pass through unchanged.
 */
package com.dianping.dataservice.mapi.interceptors;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

/**
 * A {@link BaseMapiInterceptor} that lets the request's own
 * {@link BasicMApiRequest.ProcessRequestHandler} rewrite the outgoing request.
 **/
class MapiRequestPostProcessInterceptor extends BaseMapiInterceptor {
    public MapiRequestPostProcessInterceptor() {
        super("Mapi Force Sign");
    }

    @NonNull
    @Override
    public final Request transformRequest(Request request) {
        // With risk available the handler is skipped and the request is returned untouched.
        if (MapiConfig.getInstance().isRiskAvailable()) {
            return request;
        }
        Object objTag = request.tag();
        // A null tag or a tag that is not a BasicMApiRequest gives no handler, so the request goes
        // on unchanged.
        BasicMApiRequest.ProcessRequestHandler handler = objTag instanceof BasicMApiRequest ? ((BasicMApiRequest) objTag).processRequestHandler : null;
        if (handler != null) {
            try {
                final Request requestInner = handler.processRequest(request);
                // A null result keeps the original request, so this method never returns null.
                if (null != requestInner) {
                    request = requestInner;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return request;
    }

    @NonNull
    @Override
    public final Response transformResponse(Response response) {
        return response;
    }
}
