/*
 * Receives the failure and finish callbacks of an HTTP request, acting as a RequestHandler over
 * HttpRequest and HttpResponse.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;

class PlaceholderRequestHandler implements RequestHandler<HttpRequest, HttpResponse> {

    @Override
    public final void onRequestFailed(HttpRequest httpRequest, HttpResponse httpResponse) {
        throw null;
    }

    @Override
    public final void onRequestFinish(HttpRequest httpRequest, HttpResponse httpResponse) {
        throw null;
    }
}
