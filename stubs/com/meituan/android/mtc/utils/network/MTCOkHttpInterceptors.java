// Stands in for the MTC container's okhttp interceptors (monitoring, request signing, device headers):
// signing and device headers come from the maker's security SDK, so each passes the request on unchanged.
package com.meituan.android.mtc.utils.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MTCOkHttpInterceptors {
    public static class OkHttp {
        public static Interceptor outerInterceptor() {
            return chain -> chain.proceed(chain.request());
        }

        public static Interceptor innerInterceptor() {
            return chain -> chain.proceed(chain.request());
        }
    }

    public static class SignInterceptor implements Interceptor {
        public final Context context;

        public SignInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    public static class SiuaInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }
}
