/*
 * Lets code run before an API call and replace its result afterwards.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;

public interface ApiHook<T> {
    void beforeInvoke(ApiRequest<?> data);
    T afterInvoke(ApiRequest<?> data, T result);
}
