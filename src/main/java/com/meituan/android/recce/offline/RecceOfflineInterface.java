/*
 * Library-group contract that resolves a URL's resource path and reports it through a callback.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface RecceOfflineInterface {

    void getRecceResourcePath(Context context, String url, ResourceReadyCallback callback);

}
