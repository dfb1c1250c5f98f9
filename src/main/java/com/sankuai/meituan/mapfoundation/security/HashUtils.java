/*
 * Computes a SHA-1 digest of a byte array and writes it as uppercase hex pairs separated by
 * colons.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    public HashUtils() {
    }

    public static String sha1Hex(byte[] bytes) {
        // Null input yields an empty string, not a digest.
        if (bytes == null) {
            return "";
        } else {
            byte[] dig;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                messageDigest.update(bytes);
                dig = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                LogCenter.error(e.getMessage());
                // If no SHA-1 provider exists, the digest is empty, the loop adds nothing and the
                // result is "".
                dig = new byte[0];
            }

            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < dig.length; ++i) {
                // %02X prints each byte unsigned with two digits, so 0x0A gives "0A"; a 20-byte
                // digest becomes 40 hex digits plus 19 colons, with none after the last byte.
                sb.append(String.format("%02X", dig[i]));
                if (i < dig.length - 1 && !TextUtils.isEmpty(":")) {
                    sb.append(":");
                }
            }

            return sb.toString();
        }
    }
}
