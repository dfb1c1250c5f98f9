/*
 * Provides a lazily built, process-wide Retrofit instance and hands out INetService
 * implementations from it. The first caller builds the Retrofit; later callers reuse it.
 */
package com.meituan.android.common.kitefly.net;

import com.sankuai.meituan.retrofit2.Retrofit;

public class NetServiceUtils {

    public static volatile Retrofit retrofit;

    public static INetService getNetService() {
        // Double-checked locking: the volatile field lets the unlocked fast path see a fully built
        // instance, and the second null check stops two racing threads from each building one.
        if (retrofit == null) {
            synchronized (NetServiceUtils.class) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl("http://localhost/").callFactory("defaultokhttp");
                    retrofit = builder.build();
                }
            }
        }
        // Each call asks the shared Retrofit to create an INetService, so callers need not hold on
        // to the result.
        return retrofit.create(INetService.class);
    }
}
