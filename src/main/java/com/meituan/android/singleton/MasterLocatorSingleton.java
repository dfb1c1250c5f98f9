package com.meituan.android.singleton;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;

public class MasterLocatorSingleton {
    /**
     * Volatile and mutable, but it is read only when the locator is first created, so a later
     * change does not reach an existing locator.
     */
    public static volatile String appKey = "YOUR_LOCATION_APP_KEY";

    public static final LazySingletonProvider<MasterLocator> masterLocatorProvider = new LazySingletonProvider<MasterLocator>() {
        @Override
        public final MasterLocator create() {
            // The locator's network requests go through the call factory for the key "oknv".
            return new MasterLocatorFactoryImpl().createMasterLocator(ContextSingleton.context,
                    new MasterLocatorSingleton$1$1(), appKey, 1);
        }
    };

    public static MasterLocator getMasterLocator() {
        return masterLocatorProvider.get();
    }
}
