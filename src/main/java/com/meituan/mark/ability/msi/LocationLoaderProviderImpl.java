/*
 * Creates MSI location loaders on request: each create call builds a new MSILocationLoader,
 * configures it with the given activity and loader config, and returns it, so no loader is shared
 * between callers.
 */
package com.meituan.mark.ability.msi;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.msi.location.IMsiLocationLoader;
import com.meituan.msi.location.MSILocationLoader;
import com.meituan.msi.location.MsiLocationLoaderProvider;
import com.meituan.msi.provider.LocationLoaderConfig;

class LocationLoaderProviderImpl implements MsiLocationLoaderProvider {
    @Nullable
    @Override
    public IMsiLocationLoader create(Activity activity, @NonNull LocationLoaderConfig config) {
        MSILocationLoader locationLoader = new MSILocationLoader();
        locationLoader.createLoader(activity, config);
        return locationLoader;
    }
}
