// Stand-in for the Metrics SDK's Apache HTTP signing hook (the security SDK's signature is not made here): requests pass unchanged.
package com.meituan.metrics.traffic.apache;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

public class ApacheCandyInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, HttpContext context) {
    }
}
