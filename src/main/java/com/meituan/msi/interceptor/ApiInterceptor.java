/*
 * Defines one step of the API call pipeline. Each interceptor sees the request through a Chain,
 * then either answers the request itself or hands a request on with proceed.
 */
package com.meituan.msi.interceptor;

import androidx.annotation.NonNull;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.MsiContext;

public interface ApiInterceptor {
    /**
     * 优先级  (priority数字越小优先级越高)
     */
    int priority();

    /**
     * 拦截器链
     */
    ApiResponse<?> intercept(Chain chain) throws ApiException;

    interface Chain {
        ApiRequest<?> request();
        @NonNull
        MsiContext getContext();
        ApiResponse<?> proceed(ApiRequest<?> request) throws ApiException;
    }
}
