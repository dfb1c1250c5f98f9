/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hex, or null when the input is
 * null or no MD5 provider exists.
 */
package com.meituan.android.yoda.xxtea;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算字节数组的MD5十六进制字符串
 */
public class MD5 {

     public static String toMd5Hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer("");
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        messageDigest.update(bytes);
        byte byteData[] = messageDigest.digest();
       for (int i = 0; i < byteData.length; i++) {
           int v = byteData[i];
           // Maps the signed byte to 0..255 (-1 becomes 255); the zero pad keeps two digits per
           // byte, so 10 gives "0a" and the result is 32 characters.
           if (v < 0) v += 256;
           if (v < 16) {
               buffer.append("0");
           }
           buffer.append(Integer.toHexString(v));
       }

        return buffer.toString();
    }
}
