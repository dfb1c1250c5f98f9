/*
 * Wraps a request that was assembled elsewhere, so create() hands back that same instance on every
 * call.
 */
package com.sankuai.meituan.retrofit2;

/**
 * 自己在外部组装好的请求
 */
final class ApiRequestFactory implements RequestFactory {
    public final Request request;

    public ApiRequestFactory(Request request) {
        this.request = request;
    }

    @Override
    public final Request create() {
        return this.request;
    }
}
