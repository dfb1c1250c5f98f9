/*
 * Defines a location loader factory subtype, a loader subtype and a lazy provider that builds the
 * factory. The provider fetches the master locator from MasterLocatorSingleton when it first
 * creates the factory, so that locator is created at the same time if it does not exist yet.
 */
package com.meituan.android.singleton;

import android.location.Location;

import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.LocationLoader;

public class LocationLoaderFactorySingleton {
    /**
     * Adds nothing to the base factory; it gives the provider in LocationLoaderFactoryProvider
     * its own type.
     */
    public static class LocationLoaderFactoryWithAnalyse extends LocationLoaderFactoryImpl {
        public LocationLoaderFactoryWithAnalyse(MasterLocator masterLocator) {
            super(masterLocator);
        }
    }

    /**
     * Keeps the base start and delivery behaviour; onLocationReady overrides the base without
     * calling super.
     */
    public static class AnalyseLocationLoader extends LocationLoader {

        @Override
        public final void onStartLoading() {
            super.onStartLoading();
        }

        @Override
        public final void onLocationReady() {
            // Flavour check without effect.
            "meituaninternaltest".equals(null);
        }

        @Override
        public final void deliverResult(Object result) {
            // The cast runs before delivery. A non-null result that is not a Location throws
            // ClassCastException and is not delivered, while null passes through.
            Location location = (Location) result;
            "meituaninternaltest".equals(null);
            super.deliverResult(result);
        }
    }

    static final class LocationLoaderFactoryProvider extends LazySingletonProvider<LocationLoaderFactorySingleton.LocationLoaderFactoryWithAnalyse> {
        public LocationLoaderFactoryProvider() {
        }

        @Override
        public final LocationLoaderFactorySingleton.LocationLoaderFactoryWithAnalyse create() {
            return new LocationLoaderFactorySingleton.LocationLoaderFactoryWithAnalyse(MasterLocatorSingleton.getMasterLocator());
        }
    }
}
