/*
 * Encrypts text with XXTEA under a key derived from the Base64 of the given key, swaps some Base64
 * symbols for parentheses in both key and output, and reverses the result; any failure, including
 * a null from XXTEA, yields null.
 */
package com.meituan.android.yoda.xxtea;

public class TraceEncryption {

    public static String encryptTrace(String plainText, String key) {
        try {
            byte[] _key = Base64.encode(key.getBytes()).getBytes();
            key = new String(_key)
                    .replace("=", ")")
                    .replace("+", "(");
            String enc = XXTEA.encryptToBase64(plainText, key)
                    .replace("/", "(")
                    .replace("+", ")");
            StringBuffer encSB = new StringBuffer(enc);
            return encSB.reverse().toString();
        } catch (Throwable e) {
            return null;
        }
    }

}
