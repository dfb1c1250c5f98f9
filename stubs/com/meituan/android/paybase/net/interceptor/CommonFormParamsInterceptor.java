// Stands in for the pay base's common form parameters for the pay server: passes the request on unchanged.
package com.meituan.android.paybase.net.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class CommonFormParamsInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
