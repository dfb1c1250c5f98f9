// Stand-in for the pay base's Base64 helper (standard alphabet, no line breaks) over Android's Base64.
package com.meituan.android.paybase.utils;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
