package com.meituan.android.common.weaver.interfaces.blank;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Implementations receive every URL a container starts loading, along with its hosting Activity.
 */
public interface IKNBBlankPluginO {
    /**
     * Called when the container starts to load a URL.
     *
     * @param activity   The activity that the container is attached to.
     * @param uri        The URL that the container is going to load.
     * @param extrasInfo Extra information, may be null.
     */
    void onLoadUrl(@NonNull Activity activity, @NonNull String uri, @Nullable Map<String, Object> extrasInfo);
}
