/*
 * Lazily builds one FavoriteController from the global context, the UserCenter for that context,
 * the shared account provider and a city controller adapter. The first get also creates the shared
 * CityController and AccountProvider if they do not exist yet. FavoriteCityController adapts any
 * ICityController to the interface FavoriteController needs by forwarding three calls to it.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.base.ICityController;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.passport.UserCenter;
import com.sankuai.android.favorite.rx.config.FavoriteController;
import com.sankuai.android.favorite.rx.config.IFavoriteCityController;
import com.sankuai.meituan.city.CityController;
import com.sankuai.model.AccountProvider;

public class FavoriteControllerSingleton {
    public static final LazySingletonProvider<FavoriteController> favoriteControllerProvider = new LazySingletonProvider<FavoriteController>() {
        @Override
        public final FavoriteController create() {
            Context context = ContextSingleton.context;
            UserCenter instance = UserCenter.getInstance(context);
            CityController cityController = CityControllerSingleton.getCityController();
            FavoriteCityController favoriteCityController = new FavoriteCityController(cityController);
            // This read and the MtLocationCache.getInstance call below keep no result. Reading the
            // static field initialises FavoriteController's class if needed, and the cache call
            // runs before the controller is built.
            Object lock = FavoriteController.lock;
            AccountProvider accountProvider = AccountProviderSingleton.accountProvider.get();
            MtLocationCache.getInstance();
            return new FavoriteController(context, instance, favoriteCityController, accountProvider);
        }
    };

    public static class FavoriteCityController implements IFavoriteCityController {
        public ICityController cityController;

        public FavoriteCityController(ICityController iCityController) {
            cityController = iCityController;
        }

        @Override
        public final long getLocateCityId() {
            return cityController.getLocateCityId();
        }

        @Override
        public final long getCityId() {
            return cityController.getCityId();
        }

        @Override
        public final boolean isLocalBrowse() {
            return cityController.isLocalBrowse();
        }
    }
}
