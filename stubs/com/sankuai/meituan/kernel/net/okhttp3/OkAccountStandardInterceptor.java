// Stands in for the network kernel's account interceptor of OkHttp calls: hands the call to the account SDK's interceptor when one is loaded and enabled.
package com.sankuai.meituan.kernel.net.okhttp3;

import com.meituan.passport.standard.IMTInterceptorProvider;
import com.sankuai.meituan.kernel.net.utils.AccountStandardInterceptorLoader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkAccountStandardInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        IMTInterceptorProvider provider = AccountStandardInterceptorLoader.getProvider();
        Interceptor delegate = provider != null && provider.enableInterceptor() ? provider.getShortInterceptor() : null;
        return delegate != null ? delegate.intercept(chain) : chain.proceed(chain.request());
    }
}
