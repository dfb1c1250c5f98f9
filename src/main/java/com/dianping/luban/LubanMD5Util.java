/*
 * Hashes a string with MD5, writes it as uppercase hex, then shortens it to 8 characters by
 * keeping every fourth digit; LubanDataManager compares these values as module checksums.
 */
package com.dianping.luban;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LubanMD5Util {
    public static String computeMd5(String text) {
        String hex;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the hash for a given text depends on that
            // charset.
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            char[] hexChars = new char[bytes.length * 2];
            int index = 0;

            for (byte b : bytes)
            {
                // Writes the high nibble, then the low one; the mask after the shift removes sign
                // extension, so byte 0xA7 gives 'A' and then '7'.
                hexChars[index++] = hexDigits[b >>> 4 & 15];
                hexChars[index++] = hexDigits[b & 15];
            }

            hex = new String(hexChars);
        }
        catch (NoSuchAlgorithmException e)
        {
            hex = null;
        }

        // Shorten the 32-digit hash to every fourth digit
        if (hex.length() == 32) {
            // Keeps indices 0, 4, …, 28, so the first digit of each group of four ends up in
            // chars[0] to chars[7].
            char[] chars = new char[8];
            for (int i = 0; i < hex.length(); i++) {
                if (i % 4 == 0) {
                    chars[i / 4] = hex.charAt(i);
                }
            }
            hex = new String(chars);
        }

        return hex;
    }
}
