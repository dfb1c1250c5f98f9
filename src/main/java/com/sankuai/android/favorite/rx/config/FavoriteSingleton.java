/*
 * Holds two mutable static hooks that are shared across the whole process; TokenAsyncTask reads
 * the user-locked handler from here.
 */
package com.sankuai.android.favorite.rx.config;

import com.sankuai.android.spawn.utils.IUserLockedExceptionHandler;

public class FavoriteSingleton {

    public static IFavoriteCityController cityController;
    public static IUserLockedExceptionHandler userLockedExceptionHandler;
}
