/*
 * Subclass of BasicHttpResponse that passes all four constructor arguments straight to the parent
 * and adds one public int field, statusCode2.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;

import java.util.List;

public class InnerHttpResponse extends BasicHttpResponse {

    public int statusCode2;

    public InnerHttpResponse(int statusCode, Object result, List<NameValuePair> headers, Object error) {
        super(statusCode, result, headers, error);
    }
}
