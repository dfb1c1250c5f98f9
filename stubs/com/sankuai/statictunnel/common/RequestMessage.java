// Stands in for the static tunnel's request description: URL, content type, method and headers of one upload or download.
package com.sankuai.statictunnel.common;

import java.util.HashMap;
import java.util.Map;

public class RequestMessage {
    public String url;
    public String contentType;
    public String method;
    public final Map<String, String> headers;

    public RequestMessage(String url, String contentType, String method, Map<String, String> headers) {
        this.url = url;
        this.contentType = contentType;
        this.method = method;
        this.headers = headers == null ? new HashMap<>() : headers;
    }
}
