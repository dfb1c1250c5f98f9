// Stand-in for the static tunnel's request description: URL, content type, method and headers, which a signer may add to.
package com.sankuai.statictunnel.common;

import java.util.HashMap;
import java.util.Map;

public class RequestMessage {
    public final String url;
    public final String contentType;
    public final String method;
    public final Map<String, String> headers;

    public RequestMessage(String url, String contentType, String method, HashMap<String, String> headers) {
        this.url = url;
        this.contentType = contentType;
        this.method = method;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    /** Adds (or replaces) a header. */
    public void a(String name, String value) {
        headers.put(name, value);
    }
}
