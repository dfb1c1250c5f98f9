/*
 * Defines the favorite operations: checking, adding, deleting and syncing favorites. The
 * deprecated methods are synchronous and return a FavoriteResult directly. The async methods take
 * an Activity and report their outcome through OnFavoriteResultListener.
 */
package com.sankuai.android.favorite.rx.config;

import android.app.Activity;

import com.sankuai.android.favorite.rx.model.Favorite;

import java.util.Map;

public interface IFavoriteController {
    boolean isFavorite(long collectId, String collectType, boolean forceFetch);

    @Deprecated
    FavoriteResult addFavorite(long collectId, String collectType);

    @Deprecated
    FavoriteResult addFavorite(Favorite favoriteCollect);

    @Deprecated
    FavoriteResult deleteFavorite(String collectType, long... collectId);

    @Deprecated
    FavoriteResult deleteFavorite(String[] collectIds);

    @Deprecated
    void syncFavorite(String collectType);

    void asyncAddFavoriteNew(Activity activity, OnFavoriteResultListener listener, String collectType, String collectId, int source, long price, Map<String, String> params);

    void asyncAddFavorite(Activity activity, OnFavoriteResultListener listener, long collectId, String collectType);

    /**
     * The varargs parameter lets one call delete several ids of the same collect type.
     */
    void asyncDeleteFavorite(Activity activity, OnFavoriteResultListener listener, String collectType, long... collectIds);

    void syncFavoriteAfterLogin();
}
