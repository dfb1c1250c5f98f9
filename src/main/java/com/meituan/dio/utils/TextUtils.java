/*
 * Treats null and zero-length text alike as empty, as the path helpers expect.
 */
package com.meituan.dio.utils;

public class TextUtils {
    public TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

}
