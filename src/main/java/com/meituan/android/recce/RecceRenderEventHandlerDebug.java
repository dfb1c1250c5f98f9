/*
 * Library-group-only extension of RecceRenderEventHandler that deprecates the two-argument
 * onResourceReady and adds an overload that also receives the offline source.
 */
package com.meituan.android.recce;

import androidx.annotation.RestrictTo;

import com.meituan.android.recce.offline.RecceOfflineManagerDivaRule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface RecceRenderEventHandlerDebug extends RecceRenderEventHandler {

    @Deprecated
    @Override
    void onResourceReady(String bundleName, String bundleBasePath);

    void onResourceReady(String bundleName, String bundleBasePath, RecceOfflineManagerDivaRule.RecceOfflineSource recceOfflineSource);
}
