/*
 * Reroutes requests to a mock server while debugging. When the shared instance is enabled and
 * NVGlobal.debug() is true, each request's path and query are moved onto mockHost, and the
 * original host, scheme and union id travel in MK headers. Otherwise requests pass through
 * unchanged.
 */
package com.dianping.nvnetwork;

import rx.Observable;

public class RxNVNetworkMockInterceptor implements RxInterceptor {
    public static String mockHost = "http://appmock.example";
    public static volatile RxNVNetworkMockInterceptor instance;
    public boolean enabled;

    /**
     * Creates the shared instance on the first call, using double-checked locking over the
     * volatile field.
     */
    public static RxNVNetworkMockInterceptor getInstance() {
        if (instance == null) {
            synchronized (RxNVNetworkMockInterceptor.class) {
                if (instance == null) {
                    instance = new RxNVNetworkMockInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * A request that already has MKOriginHost is returned as is, which keeps a rewritten request
     * from being rewritten twice. Example: scheme https, host api.host and tail a/b?x=1 become
     * mockHost, a slash, then a/b?x=1, with MKOriginHost api.host and MKScheme https. Paths ending
     * in .jpg or .png before any '?' are left alone. A URL with no '/' after the host makes
     * substring throw; the catch then returns the unchanged request.
     */
    public final Request toMockRequest(Request request) {
        String host = mockHost;
        try {
            if (request.headers() == null || !request.headers().containsKey("MKOriginHost")) {
                String url = request.url();
                final int endOfScheme = url.indexOf("://");
                final int endOfHost = url.indexOf('/', endOfScheme + 3);
                String scheme = url.substring(0, endOfScheme);
                String originalHost = url.substring(endOfScheme + 3, endOfHost);
                String pathAndParam = url.substring(endOfHost + 1);

                String wpPath = pathAndParam.split("\\?")[0];
                if (wpPath.endsWith(".jpg") || wpPath.endsWith(".png")) return request;

                StringBuilder sb = new StringBuilder()
                        .append(host)
                        .append(!host.endsWith("/") ? '/' : "")
                        .append(pathAndParam);
                request = request.newBuilder()
                        .url(sb.toString())
                        .addHeaders("MKOriginHost", originalHost)
                        .addHeaders("MKScheme", scheme)
                        .addHeaders("MKUnionId", NVGlobal.unionid())
                        .ipUrl(null)
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public final Observable<Response> intercept(RxInterceptor.RxChain chain) {
        Request request = chain.request();
        if (NVGlobal.debug() && enabled) {
            request = toMockRequest(request);
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
