// Stand-in for the share SDK's HTTP call factory: the retrofit fork's OkHttp3 factory on one shared client.
package com.sankuai.android.share.util;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public class ShareCallFactory {
    private static volatile RawCall.Factory instance;

    public static RawCall.Factory getInstance() {
        if (instance == null) {
            synchronized (ShareCallFactory.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }

    public static RawCall.Factory create() {
        return OkHttp3CallFactory.create(new OkHttpClient());
    }
}
