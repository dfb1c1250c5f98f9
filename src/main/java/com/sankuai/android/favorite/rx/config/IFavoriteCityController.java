/*
 * Supplies the current city id, the located city id and a local-browse flag.
 */
package com.sankuai.android.favorite.rx.config;

public interface IFavoriteCityController {
    long getCityId();

    long getLocateCityId();

    boolean isLocalBrowse();
}
