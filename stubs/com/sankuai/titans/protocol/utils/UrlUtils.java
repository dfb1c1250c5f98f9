// Stand-in for Titans' URL helper.
package com.sankuai.titans.protocol.utils;

import android.net.Uri;

public class UrlUtils {
    /** The URL without its "token" query parameter. */
    public static String removeTokenInUrl(String url) {
        if (url == null || !url.contains("token=")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"token".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }
}
