/*
 * Defines how callers get a switch for request interception and an interceptor for each of the two
 * network stacks.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;

import okhttp3.Interceptor;

public interface IMTInterceptorProvider {

    // 是否拦截请求
    boolean enableInterceptor();

    RxInterceptor getLongInterceptor();

    Interceptor getShortInterceptor();
}
