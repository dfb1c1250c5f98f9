// Stands in for Recce's request interceptor of the maker's request protection; here the request goes on unchanged.
package com.meituan.android.recce.common.bridge.request.interceptor;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class RecceRequestInterceptor extends RecceBaseInterceptor {
    @Override
    public RawResponse doIntercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
