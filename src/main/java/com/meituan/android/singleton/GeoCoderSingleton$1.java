package com.meituan.android.singleton;

import com.meituan.android.common.locate.GeoCoderImplRetrofit;

/**
 * Creates one GeoCoderImplRetrofit on first get and returns it after that.
 */
final class GeoCoderSingleton$1 extends LazySingletonProvider<GeoCoderImplRetrofit> {
    public GeoCoderSingleton$1() {
    }

    @Override
    public final GeoCoderImplRetrofit create() {
        return new GeoCoderImplRetrofit();
    }
}
