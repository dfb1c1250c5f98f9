/*
 * Holds the URL, method, header list, body stream, timeout and proxy settings of one HTTP request.
 * The short constructor builds a GET with no body, zero timeout and no proxy, and the cache
 * service uses it for revalidation.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.BasicRequest;

import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

public class BasicHttpRequest extends BasicRequest implements HttpRequest {
    public String method;
    public List<NameValuePair> headers;
    public InputStream input;
    public long timeout;
    public Proxy proxy;
    public boolean enabled;

    public BasicHttpRequest(String url, String method, InputStream input, List<NameValuePair> headers, long timeout) {
        super(url);
        this.method = method;
        this.input = input;
        this.headers = headers;
        this.timeout = timeout;
        this.proxy = null;
        this.enabled = false;
    }

    public BasicHttpRequest(String url, String method, InputStream input, List<NameValuePair> headers, long timeout, Proxy proxy, boolean proxyEnabled) {
        super(url);
        this.method = method;
        this.input = input;
        this.headers = headers;
        this.timeout = timeout;
        this.proxy = proxy;
        this.enabled = proxyEnabled;
    }

    public BasicHttpRequest(String url, List<NameValuePair> headers) {
        super(url);
        this.method = "GET";
        this.input = null;
        this.headers = headers;
        this.timeout = 0;
        this.proxy = null;
        this.enabled = false;
    }

    @Override
    public final List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public final InputStream input() {
        return input;
    }

    @Override
    public final String method() {
        return method;
    }

    @Override
    public final long timeout() {
        return timeout;
    }

    @Override
    public final void addHeaders(List<NameValuePair> headers) {
        // A null argument leaves the headers as they are.
        if (headers == null) {
            return;
        }

        if (this.headers != null) {
            // Appends into the existing list, which may be the very list a caller passed in at
            // construction, so that caller sees the new entries too.
            this.headers.addAll(headers);
        } else {
            // With no list yet, the given list is adopted itself, so later additions to it by the
            // caller also show up here.
            this.headers = headers;
        }
    }

    @Override
    public final String toString() {
        // Prints as "GET: " followed by the URL, for example.
        return method + ": " + url;
    }
}
