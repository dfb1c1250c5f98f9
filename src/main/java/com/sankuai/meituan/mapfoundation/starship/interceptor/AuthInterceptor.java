/*
 * Passes each request down the interceptor chain unchanged and returns whatever response the next
 * link produces, adding no headers.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import com.sankuai.meituan.mapfoundation.starship.IResponse;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;

import java.io.IOException;

public final class AuthInterceptor implements Interceptor {
    @Override
    public final IResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
