// Stand-in for Titans' proxied response head: mime type and headers.
package com.sankuai.titans.protocol.utils.proxy;

import java.util.Map;


public class WebResponseMimeAndHeader {
    private final String mime;
    private final Map<String, String> headersMap;

    public WebResponseMimeAndHeader(String mime, Map<String, String> headersMap) {
        this.mime = mime;
        this.headersMap = headersMap;
    }

    public String getMime() {
        return mime;
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }
}
