/*
 * Lazily creates one CityController from ContextSingleton.context. The context is read on the
 * first getCityController call, so it must be set before then, and later changes to it are not
 * seen.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.city.CityController;

public class CityControllerSingleton {
    public static final LazySingletonProvider<CityController> cityControllerProvider = new LazySingletonProvider<CityController>() {
        @Override
        public final CityController create() {
            return new CityController(ContextSingleton.context);
        }
    };

    public static CityController getCityController() {
        return cityControllerProvider.get();
    }
}
