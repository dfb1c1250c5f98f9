// Stand-in for Titans' Shark tunnel module: its calls go over plain HTTP through OkHttp (the tunnel is the maker's).
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;


import okhttp3.OkHttpClient;

public class SharkManager {
    private static final SharkModule MODULE = new SharkModule();

    public static SharkModule getSharkModule() {
        return MODULE;
    }

    public static class SharkModule {
        private final RawCall.Factory factory = OkHttp3CallFactory.create(new OkHttpClient());

        public RawCall.Factory getRawCallFactory() {
            return factory;
        }
    }
}
