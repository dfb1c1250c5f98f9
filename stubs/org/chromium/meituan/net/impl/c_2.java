// Stands in for the response info the native Cronet layer hands its metrics listener.
package org.chromium.meituan.net.impl;

import java.util.List;
import java.util.Map;

public class c_2 extends UrlResponseInfoImpl {
    public c_2(List<String> urlChain, int httpStatusCode, String httpStatusText, Map<String, List<String>> headers,
               boolean wasCached, String negotiatedProtocol, String proxyServer, long receivedByteCount) {
        super(urlChain, httpStatusCode, httpStatusText, headers, wasCached, negotiatedProtocol, proxyServer, receivedByteCount);
    }
}
