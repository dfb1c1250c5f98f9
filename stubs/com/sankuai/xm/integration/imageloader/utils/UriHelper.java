// Stands in for the IM SDK's image URI helper: android.resource URIs of drawables.
package com.sankuai.xm.integration.imageloader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UriHelper {
    public static Uri getResourceUri(Context context, int resId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    public static Uri getUri(String url) {
        return url == null ? null : Uri.parse(url);
    }

    public static Uri fromResource(Context context, int resId) {
        return getResourceUri(context, resId);
    }
}
