/*
 * Adds an HTTP status code and header list to the result and error pair of BasicResponse. The
 * cache service builds it with a null error and tests the status with statusCode() / 100 == 2.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.impl.BasicResponse;

import java.util.List;

public class BasicHttpResponse extends BasicResponse implements HttpResponse {
    public int statusCode;
    public List<NameValuePair> headers;

    public BasicHttpResponse(int statusCode, Object result, List<NameValuePair> headers, Object error) {
        super(result, error);
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public final int statusCode() {
        return statusCode;
    }

    @Override
    public final List<NameValuePair> headers() {
        return headers;
    }
}
