// Stands in for Titans' offline package resource: its body stream, response headers and mime type.
package com.dianping.titans.offline.entity;

import java.io.InputStream;
import java.util.Map;

public class OfflineRuleItem {
    private final InputStream resourceStream;
    private final Map<String, String> headers;
    private final String mime;

    public OfflineRuleItem(InputStream resourceStream, Map<String, String> headers, String mime) {
        this.resourceStream = resourceStream;
        this.headers = headers;
        this.mime = mime;
    }

    public InputStream getResourceStream() {
        return resourceStream;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMime() {
        return mime;
    }
}
