/*
 * Implements FullRequestHandle for HTTP requests. Besides the failure and finish callbacks it
 * receives a start callback and a progress callback, which carries two integer values for the
 * request.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.FullRequestHandle;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;

class ProgressRequestHandler implements FullRequestHandle<HttpRequest, HttpResponse> {

    @Override
    public final void onRequestStart(HttpRequest httpRequest) {
        throw null;
    }

    @Override
    public final void onRequestProgress(HttpRequest httpRequest, int i, int i2) {
        throw null;
    }

    @Override
    public final void onRequestFailed(HttpRequest httpRequest, HttpResponse httpResponse) {
        throw null;
    }

    @Override
    public final void onRequestFinish(HttpRequest httpRequest, HttpResponse httpResponse) {
        throw null;
    }
}
