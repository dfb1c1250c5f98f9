package com.meituan.android.singleton;

import com.meituan.android.common.locate.GeoCoderImplRetrofit;

/**
 * Declares no members; the lazy geocoder provider is GeoCoderProvider.
 */
public class GeoCoderSingleton {
    /**
     * Creates one GeoCoderImplRetrofit on first get and returns it after that.
     */
    static final class GeoCoderProvider extends LazySingletonProvider<GeoCoderImplRetrofit> {
        public GeoCoderProvider() {
        }

        @Override
        public final GeoCoderImplRetrofit create() {
            return new GeoCoderImplRetrofit();
        }
    }
}
