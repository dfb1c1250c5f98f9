/*
 * Extracts the extension or the last path segment of a URL or path. Both '/' and the platform file
 * separator count as separators, and null or empty input yields "".
 */
package com.meituan.longcat.android.utils;

import java.io.File;

/***
 * @功能：图片相关工具类
 */
public class ImageUtil {
    /**
     * 从url中获取扩展名称
     */
    public static String getExtension(String url) {
        if ((url == null) || (url.length() == 0)) {
            return "";
        }

        final int max = Math.max(url.lastIndexOf('/'), url.lastIndexOf(File.separatorChar));
        final int dot = url.lastIndexOf('.');

        // The dot must be past index 0 and after the last separator. So "a/b.PNG" gives "png",
        // while "a.b/c" and ".hidden" both give "".
        if ((dot > 0) && ((max < 0) || (dot >= max + 1))) {
            return url.substring(dot + 1).toLowerCase();
        }

        return "";
    }

    public static String getFileName(String url) {
        if ((url == null) || (url.length() == 0)) {
            return "";
        }

        final int max = Math.max(url.lastIndexOf('/'), url.lastIndexOf(File.separatorChar));
        if (max >= 0) {
            // A trailing separator, as in "a/b/", gives "". Input with no separator is returned
            // whole.
            if (max >= url.length() - 1) {
                return "";
            }

            return url.substring(max + 1);
        }

        return url;
    }
}
