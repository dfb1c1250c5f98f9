/*
 * Declares a factory that builds a location loader from an activity and loader config; neither
 * inputs nor result may be null.
 */
package com.meituan.msi.api.location;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meituan.msi.location.IMsiLocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

public interface MsiLocationLoaderCreator {

    @NonNull
    IMsiLocationLoader create(@NonNull Activity activity, @NonNull LocationLoaderConfig config);

}
