/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, encoding the string's bytes
 * with the platform default charset; it returns null for null input or when MD5 is unavailable.
 */
package com.dianping.babel.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

  /**
   * 计算字符串的md5摘要（十六进制）
   */
  public static String md5(String url) {
    if (url == null) {
      return null;
    }
    byte[] bt = url.getBytes();
    if (bt != null) {
      StringBuffer stringBuffer = new StringBuffer("");
      MessageDigest md5;
      try {
        md5 = MessageDigest.getInstance("MD5");
        md5.update(bt);
        byte[] result = md5.digest();
        int value;
        for (int i = 0; i < result.length; i++) {
          value = result[i];
          // Java bytes are signed, so adding 256 maps -1 to 255; values below 16 get a leading
          // zero, so 10 becomes 0a and every byte takes two characters.
          if (value < 0) {
            value += 256;
          }
          if (value < 16) {
            stringBuffer.append("0");
          }
          stringBuffer.append(Integer.toHexString(value));
        }
        return stringBuffer.toString();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

}
