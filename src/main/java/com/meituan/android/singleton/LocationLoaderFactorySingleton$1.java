package com.meituan.android.singleton;

final class LocationLoaderFactorySingleton$1 extends LazySingletonProvider<LocationLoaderFactorySingleton.LocationLoaderFactoryWithAnalyse> {
    public LocationLoaderFactorySingleton$1() {
    }

    @Override
    public final LocationLoaderFactorySingleton.LocationLoaderFactoryWithAnalyse create() {
        // The first get may also create the master locator, which needs ContextSingleton.context.
        return new LocationLoaderFactorySingleton.LocationLoaderFactoryWithAnalyse(MasterLocatorSingleton.getMasterLocator());
    }
}
