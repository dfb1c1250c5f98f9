/*
 * Static helper that turns a URI string into a path which always starts with a slash.
 */
package com.dianping.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    /**
     * 获取 URI 的路径部分，不以 "/" 开头时补上 "/"；路径为空或解析失败时返回 "/unknown"。
     */
    public static String normalizePath(String uri) {
        try {
            String path = Uri.parse(uri).getPath();
            // A relative input such as a/b yields the path a/b, which comes back as /a/b.
            return TextUtils.isEmpty(path) ? "/unknown" : (path.startsWith("/") ? path : ("/" + path));
        } catch (Exception e) {
            e.printStackTrace();
            return "/unknown";
        }
    }
}
