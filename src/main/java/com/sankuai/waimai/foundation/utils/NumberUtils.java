/*
 * Parses a decimal long, returning 0 for null, blank or malformed text.
 */
package com.sankuai.waimai.foundation.utils;

import android.text.TextUtils;

public class NumberUtils {
    public static long parseLongOrZero(String string) {
        long data = 0;
        try {
            if (!TextUtils.isEmpty(string)) {
                // Trimming lets " 42 " parse as 42; out-of-range text such as 9223372036854775808
                // falls back to 0.
                String trim = string.trim();
                if (!TextUtils.isEmpty(trim)) {
                    data = Long.parseLong(trim);
                }
            }
        } catch (Exception ignored) {

        }
        return data;
    }
}
