// Stands in for the eID reader SDK's helper for hex dumps and device info (com.veltefen.reader.ScrollRunnable).
package com.veltefen.reader;

import android.content.Context;
import android.os.Build;

public final class ScrollRunnable {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ScrollRunnable() {
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    public static String getContextInfo(Context context) {
        return (context == null ? "" : context.getPackageName()) + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }
}
