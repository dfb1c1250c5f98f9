// Stands in for the IM SDK's file name helpers.
package com.sankuai.xm.base.util;

import android.net.Uri;

public class FileUtils {
    /** The last path segment of the URL, without its query or fragment ("" for none). */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file URI of the path (null for none). */
    public static Uri toUri(String path) {
        return path == null ? null : Uri.fromFile(new java.io.File(path));
    }
}
