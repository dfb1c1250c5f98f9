// Stand-in for Shark's request: url, method, headers, body stream and a request id.
package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

public class Request {
    public final String url;
    public final String method;
    public final HashMap<String, String> headers;
    public final InputStream input;
    public final Object tag;
    public final int timeout;
    public final String reqId;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.input = builder.input;
        this.tag = builder.tag;
        this.timeout = builder.timeout;
        this.reqId = builder.reqId != null ? builder.reqId : UUID.randomUUID().toString();
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public Object tag() {
        return tag;
    }

    public int timeout() {
        return timeout;
    }

    public String reqId() {
        return reqId;
    }

    /** Adds one header to this request's map. */
    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        String url;
        String method = "GET";
        HashMap<String, String> headers = new HashMap<>();
        InputStream input;
        Object tag;
        int timeout;
        String reqId;

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = request.headers == null ? new HashMap<>() : new HashMap<>(request.headers);
            this.input = request.input;
            this.tag = request.tag;
            this.timeout = request.timeout;
            this.reqId = request.reqId;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers == null ? new HashMap<>() : headers;
            return this;
        }

        public Builder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
