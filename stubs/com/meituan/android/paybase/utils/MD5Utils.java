// Stands in for the pay base's MD5 helper: lower-case hex MD5 of a string's UTF-8 bytes.
package com.meituan.android.paybase.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5Utils {
    private MD5Utils() {
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
