package com.meituan.android.httpdns;

/**
 * Utility class for text
 */
public class TextUtils {
    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
