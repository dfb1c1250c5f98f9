/*
 * Supplies the current city, which may be null, and notifies registered OnCityChangedListener
 * callbacks with the new CityInfo when it changes.
 */
package com.meituan.msi.location;

import androidx.annotation.Nullable;

public interface IMsiCityProvider {
    @Nullable
    CityInfo getCityInfo();

    void addOnCityChangedListener(OnCityChangedListener listener);

    void removeOnCityChangedListener(OnCityChangedListener listener);

    interface OnCityChangedListener {
        void onCityChanged(CityInfo cityInfo);
    }
}
