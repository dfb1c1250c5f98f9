/*
 * Implements MApiService with three final methods that share one shape. Each casts the incoming
 * Request to MApiRequest, so any other request type fails with ClassCastException, and then
 * executes throw null, which raises NullPointerException.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiService;

public class BaseDefaultMApiService implements MApiService {
    @Override
    public final void abort(Request request, RequestHandler handler, boolean forced) {
        MApiRequest mApiRequest = (MApiRequest) request;
        throw null;
    }

    @Override
    public final void exec(Request request, RequestHandler handler) {
        MApiRequest mApiRequest = (MApiRequest) request;
        throw null;
    }

    @Override
    public final Response execSync(Request request) {
        MApiRequest mApiRequest = (MApiRequest) request;
        throw null;
    }
}
