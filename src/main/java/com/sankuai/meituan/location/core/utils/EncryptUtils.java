/*
 * Encrypts and decrypts strings with AES in GCM mode without padding, passing ciphertext around as
 * Base64 without line breaks, and decrypt must be given the same key string that encrypt used.
 * getSecretKey shapes a key to 32 characters by padding with '0' or truncating, then swaps its
 * halves. The two rightPad overloads do the padding and hand work to each other by pad length.
 * Failures are logged and reported rather than thrown.
 */
package com.sankuai.meituan.location.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.sankuai.meituan.location.core.logs.LocateLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密工具类
 */
public final class EncryptUtils {

    /**
     * The trailing space separates the tag from the message in debug logs.
     */
    private static final String TAG = "EncryptUtils ";
    // AES加密秘钥长度  32 字节 = 256 位
    private static final int KEY_LENGTH = 32;

    private static final String AES = "AES";
    private static final String AES_CIPHER_GCM_NO_PADDING = "AES/GCM/NoPadding";

    /**
     * 将指定的源长度增加到指定的长度
     * 如果需要，将指定的字符追加到右边
     *
     * @param str        要填充的字符串，可能为null
     * @param size       填充到的大小
     * @param padChar    要填充的字符
     * @return 右边填充的字符串，如果为null则为null
     */
    private static String rightPad(String str, int size, char padChar) {
        // For example, ("ab", 5, '0') gives "ab000"; a size at or below the length returns str
        // unchanged, padding over 8192 goes to the String overload, and any Throwable, such as
        // running out of memory, is reported and gives null.
        if (str == null) {
            return null;
        }
        try {
            int padLen = size - str.length();
            if (padLen <= 0) {
                return str;
            }
            if (padLen > 8192) {
                return rightPad(str, size, String.valueOf(padChar));
            }
            char[] padding = new char[padLen];
            Arrays.fill(padding, padChar);
            return str.concat(new String(padding));
        } catch (Throwable e) {
            LocateLog.reportException("EncryptUtils",e);
        }
        return null;
    }

    /**
     * 将指定的源字符串扩展到指定的大小
     * 如果需要，将指定的字符串追加到右侧
     *
     * @param str        要填充的字符串，可能为null
     * @param size       要填充到的大小
     * @param padStr     要填充的字符串，null或空串被视为单个空格。
     * @return 右填充的字符串，如果为null则为null
     *
     */
    private static String rightPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        try {
            if (TextUtils.isEmpty(padStr)) {
                padStr = " ";
            }
            int padLen = padStr.length();
            int strLen = str.length();
            int pads = size - strLen;
            if (pads <= 0) {
                return str;
            }
            // The 8192 limit matches the char overload's, so the two overloads never call each
            // other in a loop.
            if (padLen == 1 && pads <= 8192) {
                return rightPad(str, size, padStr.charAt(0));
            }
            if (pads == padLen) {
                return str.concat(padStr);
            }
            if (pads < padLen) {
                return str.concat(padStr.substring(0, pads));
            }
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            // Repeats padStr cyclically: ("a", 6, "xyz") needs 5 characters and gives "axyzxy".
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return str.concat(new String(padding));
        } catch (Throwable e) {
            LocateLog.reportException("EncryptUtils",e);
        }
        return null;
    }

    /**
     * 将字符串Base64解码转字节数组
     *
     * @param base64 字符串参数
     * @return 字节数组
     * */
    private static byte[] base64Decode(String base64) {
        // Empty input gives null; decrypt rejects empty text before calling this, so that branch
        // is not reached from there.
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * 将字节数组Base64编码转字符串
     *
     * @param bytes 字节数组入参
     * @return 编码后的字符串
     * */
    private static String base64Encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 将指定明文字符串用给定的密钥加密为base64形式的密文
     *
     * @param plainText   明文字符串
     * @param secretKey  加密秘钥
     * @return 返回Base64形式的密文
     */
    public static String encrypt(String plainText, String secretKey) {
        String ciphertext;
        try {
            // AES accepts only 16, 24 or 32 key bytes and init throws otherwise; getSecretKey
            // yields 32 bytes when the key is ASCII.
            byte[] keyArray = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec aesKey = new SecretKeySpec(keyArray, AES);
            GCMParameterSpec aesGcmSpec = new GCMParameterSpec(128, keyArray);
            Cipher cipher = Cipher.getInstance(AES_CIPHER_GCM_NO_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, aesGcmSpec);
            // doFinal returns the ciphertext followed by the 16-byte tag, so a 10-byte UTF-8 input
            // gives 26 bytes, which Base64 turns into 36 characters.
            byte[] bytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            ciphertext = base64Encode(bytes);
        } catch (Throwable e) {
            LocateLog.d(TAG + "encrypt exception: " + e.toString());
            LocateLog.reportException("EncryptUtils",e);
            ciphertext = plainText;
        }
        return ciphertext;
    }

    /**
     * 使用给定的密钥将指定的base64形式的密文字符串解密为纯文本形式
     *
     * @param base64Text  密文字符串
     * @param secretKey   秘钥
     * @return 返回解密后的纯文本
     */
    public static String decrypt(String base64Text, String secretKey) {
        // Empty text or key returns an empty string without logging, unlike the catch below, which
        // returns the input text unchanged.
        if (TextUtils.isEmpty(base64Text) || TextUtils.isEmpty(secretKey)) {
            return "";
        }
        String plainText;
        try {
            byte[] keyArray = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec aesKey = new SecretKeySpec(keyArray, AES);
            GCMParameterSpec aesGcmSpec = new GCMParameterSpec(128, keyArray);
            Cipher cipher = Cipher.getInstance(AES_CIPHER_GCM_NO_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, aesKey, aesGcmSpec);
            byte[] bytes = base64Decode(base64Text);
            // GCM checks the tag here, so a wrong key or altered text throws and lands in the
            // catch.
            bytes = cipher.doFinal(bytes);
            // Decodes with the platform default charset while encrypt used UTF-8; the two match
            // where the default is UTF-8, as on Android.
            plainText = new String(bytes);
        } catch (Throwable e) {
            LocateLog.d(TAG + "decrypt exception: " + e.toString());
            LocateLog.reportException("EncryptUtils",e);
            plainText = base64Text;
        }
        return plainText;
    }

    /**
     * 将传入的加密密钥处理为长度为32字节的字符串
     * 超过32则截取，小于32则补齐
     *
     * @param key 加密密钥
     * @return 处理后的加密密钥
     */
    public static String getSecretKey(String key) {
        // For example, "abc" is padded to "abc" plus 29 zeros, and the swap then gives 16 zeros,
        // "abc" and 13 zeros; a null key throws inside the try, is reported, and null is returned.
        try {
            int len = key.length();
            if (len < KEY_LENGTH) {
                key = rightPad(key, KEY_LENGTH, '0');
            } else if (len > KEY_LENGTH) {
                key = key.substring(0, KEY_LENGTH);
            }
            // 交换前后两半的位置
            key = key.substring(KEY_LENGTH / 2) + key.substring(0, KEY_LENGTH / 2);
        } catch (Throwable e) {
            LocateLog.reportException("EncryptUtils",e);
        }
        return key;
    }

}
