/*
 * Pads a string on the right with one repeated character until it is 32 characters long.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import java.util.Arrays;

public final class BaseEncryptUtils {

    /**
     * Input of 32 or more characters comes back unchanged, and a null input fails at
     * input.length() with a NullPointerException.
     */
    public static String padRight(String input, char padChar) {
        int len = 32 - input.length();
        if (len <= 0) {
            return input;
        } else if (len <= 8192) {
            // Builds len copies of padChar; for example "abc" with '0' gives len 29, so the result
            // is "abc" followed by 29 zeros, 32 characters in all.
            char[] padArray = new char[len];
            Arrays.fill(padArray, padChar);
            return input + new String(padArray);
        } else {
            String cs = String.valueOf(padChar);
            if (TextUtils.isEmpty(cs)) {
                cs = " ";
            }

            int charsetLength = cs.length();
            int strLen = 32 - input.length();
            if (strLen > 0) {
                if (charsetLength == 1 && strLen <= 8192) {
                    return padRight(input, cs.charAt(0));
                }

                if (strLen == charsetLength) {
                    return input + cs;
                }

                if (strLen < charsetLength) {
                    return input + cs.substring(0, strLen);
                }

                char[] padding = new char[strLen];
                char[] charset = cs.toCharArray();

                for(int i = 0; i < strLen; ++i) {
                    padding[i] = charset[i % charsetLength];
                }

                return input + new String(padding);
            } else {
                return input;
            }
        }
    }
}
