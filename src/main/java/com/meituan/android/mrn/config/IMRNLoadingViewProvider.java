/*
 * Builds the loading view a container shows, with one overload that also takes the container type.
 * Implementations must supply destroy. The status code (0 for normal), debug blocking and the
 * loading-type label have defaults.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.container.MRNContainerType;

public interface IMRNLoadingViewProvider {

    @NonNull
    View createLoadingView(Context context, Uri uri, Activity activity);

    @NonNull
    View createLoadingView(Context context, Uri uri, Activity activity, MRNContainerType mrnContainerType);

    /**
     * 0代表正常，非0表示异常，一般用-1
     */
    default int isMRNBoxSuccess() {
        return 0;
    }

    default boolean blockLoadingWhenDebug() {
        return false;
    }

    void destroy();

    default String getLoadingType() {
        return "default";
    }
}
