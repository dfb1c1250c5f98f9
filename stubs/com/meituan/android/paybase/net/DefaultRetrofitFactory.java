// Stands in for the pay base's retrofit factory; only its debug mock interceptor is used, which passes calls through (no mock server here).
package com.meituan.android.paybase.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DefaultRetrofitFactory {
    private DefaultRetrofitFactory() {
    }

    public static class Ok3MockInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }
}
