/*
 * Answers loading-view questions with fixed results: every method ignores the provider and other
 * arguments, so loading views are reported off, created views are blank, and the type and text
 * come back as 0 and an empty string.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.container.MRNContainerType;

/**
 * LoadingView 帮助类
 */
public final class LoadingViewHelper {

    /**
     * Returns false for any provider, null included, so callers take their no-loading-view path.
     */
    public static boolean isLoadingViewEnabled(IMRNLoadingViewProvider provider) {
        return false;
    }

    @NonNull
    public static View createLoadingView(
            IMRNLoadingViewProvider provider,
            Context context,
            Uri uri,
            Activity activity
    ) {
        // A plain, empty View bound to the given context; uri and activity are not read.
        return new View(context);
    }

    @NonNull
    public static View createLoadingViewWithType(
            IMRNLoadingViewProvider provider,
            Context context,
            Uri uri,
            Activity activity,
            MRNContainerType containertype
    ) {
        return new View(context);
    }

    public static int getLoadingType(IMRNLoadingViewProvider provider) {
        return 0;
    }

    public static String getLoadingText(IMRNLoadingViewProvider provider) {
        return "";
    }
}
