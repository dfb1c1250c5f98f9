// Stands in for NeoHybrid's URL helpers: a page URL reduced to its name (no query or fragment), and
// the version a page URL carries in its path (such as /pay/1.2.3/index.html).
package com.meituan.android.neohybrid.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** scheme://host/path of url, or url itself when it has no host; "" for an empty url. */
    public static String simplifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            int end = url.length();
            for (char c : new char[]{'?', '#'}) {
                int i = url.indexOf(c);
                if (i >= 0 && i < end) {
                    end = i;
                }
            }
            return url.substring(0, end);
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return (uri.getScheme() == null ? "" : uri.getScheme() + "://") + uri.getHost() + path;
    }

    /** The page name of url: as simplifyUrl. */
    public static String formatUrl(String url) {
        return simplifyUrl(url);
    }

    /** The last path segment made of dotted numbers (e.g. "1.2.3"), or null when the path has none. */
    public static String getUrlVersion(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String version = null;
        for (String segment : Uri.parse(url).getPathSegments()) {
            if (segment.matches("\\d+(\\.\\d+)+")) {
                version = segment;
            }
        }
        return version;
    }
}
