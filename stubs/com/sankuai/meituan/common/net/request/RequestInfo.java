// Stands in for the network layer's description of a request shown to request listeners (its url and id).
package com.sankuai.meituan.common.net.request;

public class RequestInfo {
    public final String url;
    /** The request's id: what tells two requests to the same url apart. */
    public final String body;

    public RequestInfo(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
