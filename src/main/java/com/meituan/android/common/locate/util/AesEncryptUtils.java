/*
 * Builds a key string by swapping the halves of a fixed string, and encrypts text with AES in GCM
 * mode, returning the ciphertext as single-line Base64.
 */
package com.meituan.android.common.locate.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String ALGORITHM = "AES";

    /**
     * Returns the last 16 characters followed by the first 16, so a 32-character string gives
     * indexes 16 to 31 then 0 to 15 and keeps its length of 32.
     */
    public static String getSecretKey() {
        String keyNew = "AES_KEY_PLACEHOLDER_0123456789AB";
        int second = 16;
        return keyNew.substring(second) + keyNew.substring(0, second);
    }

    public static String encrypt(String plainText, String keyString) {
        try {
            byte[] keyBytes = keyString.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORITHM);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, keyBytes);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);
            byte[] bytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line, with no trailing newline.
            return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils encrypt exception: " + e.toString());
        }
        return plainText;
    }
}
