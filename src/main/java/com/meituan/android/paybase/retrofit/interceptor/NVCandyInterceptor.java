/*
 * Every call to intercept throws a NullPointerException through throw null and reports its message
 * to LoganUtils under a fixed tag. It then returns one Response with status code -1 that holds
 * that exception, and never calls the chain.
 */
package com.meituan.android.paybase.retrofit.interceptor;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.paybase.utils.LoganUtils;

import rx.Observable;

public class NVCandyInterceptor implements RxInterceptor {
    @Override
    public final Observable<Response> intercept(RxChain chain) {
        try {
            throw null;
        } catch (Exception e) {
            LoganUtils.reportCommonException("NVCandyInterceptor_intercept", e.getMessage(), null);
            Response.Builder builder = new Response.Builder();
            builder.statusCode = -1;
            builder.error = e;
            return Observable.just(new Response(builder));
        }
    }
}
