/*
 * Declares the factory contract for building a location loader from an Activity and a
 * LocationLoaderConfig, possibly returning null.
 */
package com.meituan.msi.location;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.msi.provider.LocationLoaderConfig;

public interface MsiLocationLoaderProvider {
    /**
     * 初始化定位实例并返回
     */
    @Nullable
    IMsiLocationLoader create(Activity activity, @NonNull LocationLoaderConfig config);
}
