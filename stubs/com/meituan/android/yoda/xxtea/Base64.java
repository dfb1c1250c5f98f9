// Stand-in for yoda's Base64 helper: standard Base64 text of the bytes.
package com.meituan.android.yoda.xxtea;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
