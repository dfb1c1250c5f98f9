/*
 * Runs XXTEA's forward rounds over little-endian 32-bit words. toIntArray packs the input bytes
 * and appends their length, and the key is fitted to 16 bytes. Each round updates every word
 * through mix, and the words are then unpacked back to bytes. encryptToBase64 wraps this for UTF-8
 * strings and Base64 output.
 */
package com.meituan.android.yoda.xxtea;

import java.io.UnsupportedEncodingException;

public final class XXTEA {

    private static final int XXTEA_DELTA = 0x9e3779b9;

    public static byte[] decrypt(byte[] bytes, byte[] bytes1) {
        if (bytes.length == 0) {
            return bytes;
        }
        int[] v = toIntArray(bytes, true);
        int[] k;
        // Keys other than 16 bytes are zero-padded or truncated to 16, giving the four words mix
        // indexes.
        if (bytes1.length != 16) {
            byte[] k0 = new byte[16];
            if (bytes1.length < 16) {
                System.arraycopy(bytes1, 0, k0, 0, bytes1.length);
            } else {
                System.arraycopy(bytes1, 0, k0, 0, 16);
            }
            k = toIntArray(k0, false);
        } else {
            k = toIntArray(bytes1, false);
        }
        int n = v.length - 1;
        // The appended length word gives any non-empty input at least two words, so this branch
        // runs for every non-empty input.
        if (n >= 1) {
            int z = v[n], y = v[0], delta = XXTEA_DELTA, e;
            // Fewer words mean more rounds: a 5-byte input packs into 2 words plus the length
            // word, so n+1 is 3 and q is 6 + 17 = 23.
            int q = 6 + 52 / (n + 1);
            int sum = 0;

            while (q-- > 0) {
                sum += delta;
                e = sum >>> 2 & 3;
                for (int p = 0; p < n; p++) {
                    y = v[p + 1];
                    v[p] += mix(sum, y, z, p, e, k);
                    z = v[p];
                }
                y = v[0];
                z = v[n] += mix(sum, y, z, n, e, k);
            }
        }
        // The length word is emitted too, so 5 input bytes give 12 output bytes.
        byte[] bytes2 = new byte[v.length << 2];
        for (int i = 0, length1 = bytes2.length; i < length1; i++) {
            bytes2[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return bytes2;
    }

    public static String encryptToBase64(String plainText, String code) {
        byte[] encrypted = null;
        try {
            encrypted = decrypt(plainText.getBytes("UTF-8"), code.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }
        if (encrypted == null) {
            return null;
        }
        return Base64.encode(encrypted);
    }

    public static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return ((sum ^ y) + (k[p & 3 ^ e] ^ z)) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
    }

    public static int[] toIntArray(byte[] bytes, boolean includeLength) {
        int n = (bytes.length & 3) == 0
                ? bytes.length >>> 2
                : (bytes.length >>> 2) + 1;

        int[] v;
        if (includeLength) {
            v = new int[n + 1];
            v[n] = bytes.length;
        } else {
            v = new int[n];
        }
        for (int i = 0, len = bytes.length; i < len; i++) {
            // Byte i fills bits (i&3)*8 of word i/4, so bytes {1, 2} give 0x0201; a trailing
            // partial word stays zero-padded.
            v[i >>> 2] |= (bytes[i] & 0x000000FF) << ((i & 3) << 3);
        }
        return v;
    }

}
