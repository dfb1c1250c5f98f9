/*
 * Lazily creates one MasterLocator from the global context, the appKey value and a raw call
 * factory that sends each request through the call factory registered under oknv.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class MasterLocatorSingleton {
    /**
     * Read only when the locator is first created, so a change made after the first
     * getMasterLocator call does not reach it.
     */
    public static volatile String appKey = "YOUR_LOCATION_APP_KEY";

    public static final LazySingletonProvider<MasterLocator> masterLocatorProvider = new LazySingletonProvider<MasterLocator>() {
        @Override
        public final MasterLocator create() {
            return new MasterLocatorFactoryImpl().createMasterLocator(ContextSingleton.context,
                    new OknvRawCallFactory(), appKey, 1);
        }
    };

    public static MasterLocator getMasterLocator() {
        return masterLocatorProvider.get();
    }

    static class OknvRawCallFactory implements RawCall.Factory {
        public OknvRawCallFactory() {
        }

        @Override
        public final RawCall get(Request request) {
            // Resolves the named call factory again on every request rather than keeping it.
            return RetrofitCallFactorySingleton.getCallFactory("oknv").get(request);
        }
    }
}
