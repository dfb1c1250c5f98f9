/*
 * Receives the FavoriteResult of an asynchronous add or delete.
 */
package com.sankuai.android.favorite.rx.config;

public interface OnFavoriteResultListener {
    void onFavoriteResult(FavoriteResult result);
}
