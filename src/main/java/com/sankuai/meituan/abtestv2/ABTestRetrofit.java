/*
 * Holds one process-wide ABTestService made from the Retrofit built by ABTestRetrofitFactory.
 * getInstance uses double-checked locking, so only the first caller's call factory is used and
 * later arguments are ignored.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

class ABTestRetrofit {
    public static volatile ABTestRetrofit instance;
    public ABTestService service;

    public ABTestRetrofit(RawCall.Factory callFactory) {
        Retrofit retrofit;
        try {
            retrofit = ABTestRetrofitFactory.createRetrofit(callFactory);
        } catch (NullPointerException e) {
            throw new NullPointerException(e.getMessage());
        }
        // If no Retrofit comes back, service stays null after construction.
        if (retrofit != null) {
            this.service = (ABTestService) retrofit.create(ABTestService.class);
        }
    }

    public static ABTestRetrofit getInstance(RawCall.Factory callFactory) {
        if (instance == null) {
            synchronized (ABTestRetrofit.class) {
                if (instance == null) {
                    instance = new ABTestRetrofit(callFactory);
                }
            }
        }
        return instance;
    }
}
