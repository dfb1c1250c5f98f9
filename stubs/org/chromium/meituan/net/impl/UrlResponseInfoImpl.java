// Stands in for Cronet's response info record.
package org.chromium.meituan.net.impl;

import org.chromium.meituan.net.UrlResponseInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UrlResponseInfoImpl extends UrlResponseInfo {
    private final List<String> urlChain;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final Map<String, List<String>> headers;
    private final boolean wasCached;
    private final String negotiatedProtocol;
    private final String proxyServer;
    private final long receivedByteCount;

    public UrlResponseInfoImpl(List<String> urlChain, int httpStatusCode, String httpStatusText, Map<String, List<String>> headers,
                               boolean wasCached, String negotiatedProtocol, String proxyServer, long receivedByteCount) {
        this.urlChain = urlChain == null ? Collections.emptyList() : urlChain;
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.wasCached = wasCached;
        this.negotiatedProtocol = negotiatedProtocol;
        this.proxyServer = proxyServer;
        this.receivedByteCount = receivedByteCount;
    }

    @Override
    public String getUrl() {
        return urlChain.isEmpty() ? null : urlChain.get(urlChain.size() - 1);
    }

    @Override
    public List<String> getUrlChain() {
        return urlChain;
    }

    @Override
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    @Override
    public String getHttpStatusText() {
        return httpStatusText;
    }

    /**
     * Order follows the map's iteration, where Cronet keeps headers in the order received.
     */
    @Override
    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        List<Map.Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String value : entry.getValue()) {
                list.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), value));
            }
        }
        return list;
    }

    /**
     * Returns the given map, so lookups follow its key rules, where Cronet's answers an
     * unmodifiable map whose keys ignore case.
     */
    @Override
    public Map<String, List<String>> getAllHeaders() {
        return headers;
    }

    @Override
    public boolean wasCached() {
        return wasCached;
    }

    @Override
    public String getNegotiatedProtocol() {
        return negotiatedProtocol;
    }

    @Override
    public String getProxyServer() {
        return proxyServer;
    }

    @Override
    public long getReceivedByteCount() {
        return receivedByteCount;
    }
}
