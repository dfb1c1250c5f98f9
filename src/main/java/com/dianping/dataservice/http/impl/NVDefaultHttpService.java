/*
 * Bridges the dataservice HTTP API onto the nvnetwork layer by converting between the two
 * libraries' request and response types. toNvRequest turns an HttpRequest into an nvnetwork
 * Request, and toHttpResponse turns an nvnetwork Response back into a BasicHttpResponse.
 * HttpRequestHandler relays nvnetwork callbacks to a dataservice RequestHandler, swapping in the
 * original request and a converted response. execSync runs the conversion and turns any exception
 * into an error response.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.FullRequestHandle;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.nvnetwork.FullRequestHandler;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.cache.CacheType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NVDefaultHttpService implements HttpService {

    @Override
    public final void exec(com.dianping.dataservice.Request req, RequestHandler handler) {
        HttpRequest request = (HttpRequest) req;
        throw null;
    }

    /**
     * The handler, request and service fields must be set before any callback arrives, because the
     * finish and failure callbacks dereference all three.
     */
    public class HttpRequestHandler implements FullRequestHandler {

        public RequestHandler<HttpRequest, HttpResponse> handler;
        public HttpRequest request;
        public NVDefaultHttpService service;


        @Override
        public final void onRequestFailed(Request arg0, Response arg1) {
            // The nvnetwork request in arg0 is ignored, so the caller always receives its own
            // original HttpRequest alongside the converted response.
            this.handler.onRequestFailed(this.request, this.service.toHttpResponse(arg1));
            Objects.requireNonNull(this.service);
        }


        @Override
        public final void onRequestFinish(Request arg0, Response arg1) {
            this.handler.onRequestFinish(this.request, this.service.toHttpResponse(arg1));
            Objects.requireNonNull(this.service);
        }


        @Override
        public final void onRequestProgress(Request arg0, int arg1, int arg2) {
            // Start and progress are optional: a handler that is only a RequestHandler and not a
            // FullRequestHandle receives just the finish and failure calls.
            if (handler instanceof FullRequestHandle) {
                ((FullRequestHandle) this.handler).onRequestProgress(this.request, arg1, arg2);
            }
        }


        @Override
        public final void onRequestStart(Request arg0) {
            if (handler instanceof FullRequestHandle) {
                ((FullRequestHandle) this.handler).onRequestStart(this.request);
            }
        }

    }

    public final Request toNvRequest(HttpRequest request) {


        // Headers are collected into a map, so duplicate header names collapse to one entry and
        // the last value read wins.
        Map<String, String> nvheaders = new HashMap<String, String>();
        if (request.headers() != null) {
            for (NameValuePair header : request.headers()) {
                nvheaders.put(header.getName(), header.getValue());
            }
        }

        // The statistics flag defaults to false and is copied from the request's enabled field
        // only for BasicHttpRequest instances.
        boolean disableStatistics = false;
        if (request instanceof BasicHttpRequest) {
            disableStatistics = ((BasicHttpRequest) request).enabled;
        }
        // Every converted request has its cache type set to DISABLED, whatever the original
        // request asked for.
        return new Request.Builder().url(request.url()).method(request.method()).input(request.input()).defaultCacheType(CacheType.DISABLED).timeout((int) request.timeout()).disableStatistics(disableStatistics).headers(nvheaders).build();

    }

    public final HttpResponse toHttpResponse(Response response) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // A null header map from the response produces an empty header list rather than null.
        if (response.headers() != null) {
            for (Map.Entry<String, String> pair : response.headers().entrySet()) {
                headers.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
            }
        }
        // The status code, result and error are passed through unchanged. Only the headers are
        // reshaped, from a map into name/value pairs.
        return new BasicHttpResponse(response.statusCode(), response.result(), headers, response.error());
    }

    @Override
    public final com.dianping.dataservice.Response execSync(com.dianping.dataservice.Request req) {
        HttpRequest request = (HttpRequest) req;
        try {
            this.toNvRequest(request);
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return new BasicHttpResponse(-100, null, null, e);
        }
    }

    @Override
    public final void abort(com.dianping.dataservice.Request req, RequestHandler handler, boolean flag) {
        HttpRequest request = (HttpRequest) req;
        throw null;
    }
}
