/*
 * Groups the network interceptors used by the MSI layer: a signing pass-through with an optional
 * delegate, a debug-mode interceptor that rebuilds each request with its own URL, a factory for
 * shared debug and mock interceptors, an OkHttp interceptor that turns non-IO failures into
 * IOException, and one that adds a "siua" header from an MTGuard method found by reflection. Each
 * interceptor ends by handing its possibly rebuilt request to chain.proceed. The static fields in
 * RetrofitMt and OkHttp each hold one shared instance, created under a class lock.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.mock.MockInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Interceptors {
    /**
     * 签名拦截器
     *
     */
    public static class SignInterceptor implements Interceptor {
        /**
         * Optional; when set it handles the whole interception, including calling proceed, and
         * when null the request passes through unchanged.
         */
        public Interceptor delegate;

        @Override
        public final RawResponse intercept(Chain chain) throws IOException {
            if (delegate != null) {
                return delegate.intercept(chain);
            }

            return chain.proceed(chain.request());
        }
    }

    public static class MsiDevModeInterceptor implements Interceptor {

        public Context context;

        public MsiDevModeInterceptor(Context ctx) {
            // Keeps the application context rather than the given one; a null context leaves the
            // field null, so intercept skips its rewrite.
            if (null != ctx) {
                context = ctx.getApplicationContext();
            }
        }

        @Override
        public final RawResponse intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (context != null && request != null) {
                String url = request.url();
                // wait until no other thread holds the test env lock
                synchronized (DevOnekeySwitchTestEnv.class) {
                }
                // An empty URL skips the rebuild and the original request proceeds; otherwise the
                // request is rebuilt through its builder with the URL it already had.
                if (!TextUtils.isEmpty(url)) {
                    request = request.newBuilder().url(url).build();
                }
            }
            return chain.proceed(request);
        }
    }

    public static class RetrofitMt {

        public static MsiDevModeInterceptor devModeInterceptor;
        public static MockInterceptor mockInterceptor;

        /**
         * Returns a new list on each call, but the interceptors in it are shared statics created
         * once: the dev-mode one first when debugEnabled is set, then the mock one when needMock
         * is true; with neither, the list is empty.
         */
        public static List<Interceptor> createInterceptors(boolean needMock) {
            synchronized (RetrofitMt.class) {
                List<Interceptor> newList = new ArrayList<>();
                if (ApiPortalGlobalEnv.debugEnabled) {
                    synchronized (RetrofitMt.class) {
                        if (devModeInterceptor == null) {
                            devModeInterceptor = new MsiDevModeInterceptor(ApiPortalGlobalEnv.context);
                        }
                    }
                    newList.add(devModeInterceptor);

                }

                if (needMock) {
                    synchronized (RetrofitMt.class) {
                        if (mockInterceptor == null) {
                            // The UUID supplier reads ApiPortalGlobalEnv.provider when the lambda
                            // runs, not when the interceptor is built.
                            mockInterceptor = new MockInterceptor(ApiPortalGlobalEnv.context, () -> ApiPortalGlobalEnv.provider.getUUID());
                        }
                    }
                    newList.add(mockInterceptor);
                }
                return newList;
            }
        }
    }

    public static class OkHttp {

        public static okhttp3.Interceptor interceptor;

        /**
         * Synchronized so concurrent first calls build only one lambda, which every later call
         * returns.
         */
        public synchronized static okhttp3.Interceptor getInterceptor() {
            if (interceptor == null) {
                interceptor = chain -> {
                    try {
                        return chain.proceed(chain.request());
                    } catch (Throwable t) {
                        // IOExceptions are rethrown as they are; any other Throwable, errors
                        // included, is wrapped so the chain throws only IOException.
                        if (t instanceof IOException) {
                            throw (IOException) t;
                        }
                        throw new IOException(t);
                    }
                };
            }
            return interceptor;
        }
    }

    public static class SiuaInterceptor implements Interceptor {

        public Method siuaMethod = null;

        public SiuaInterceptor() {
            try {
                // Looks up userIdentification first and falls back to siua if that lookup throws;
                // if both fail, siuaMethod stays null and intercept adds no header.
                try {
                    boolean gettingInstance = MTGuard.loadInitSuccess;
                    siuaMethod = MTGuard.class.getDeclaredMethod("userIdentification");
                } catch (Exception e) {
                    boolean gettingInstance = MTGuard.loadInitSuccess;
                    siuaMethod = MTGuard.class.getDeclaredMethod("siua");
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public final RawResponse intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (siuaMethod != null) {
                try {
                    // invoke(null) calls the static method; a null result or any failure in the
                    // call is swallowed and the request proceeds without the header. The bytes
                    // decode with the platform default charset.
                    byte[] siuaBytes = (byte[]) siuaMethod.invoke(null);
                    String siua = new String(siuaBytes);
                    Request.Builder requestBuilder = request.newBuilder();
                    requestBuilder.addHeader("siua", siua);
                    request = requestBuilder.build();
                } catch (Throwable ignored) {
                }
            }
            return chain.proceed(request);
        }
    }

}
