// Stands in for the pay guard's request crypto: AES under a fresh key; the key goes out unwrapped (no server public key here).
package com.meituan.android.payguard;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class RequestCryptUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private RequestCryptUtils() {
    }

    /** Returns the encrypted values, then the encrypt key, then the AES key. */
    public static String[] encrypt(String uuid, String timestamp, String[] values, int version) throws Exception {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        String aesKey = key.toString();
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, aesKey);
        String[] out = new String[values.length + 2];
        for (int i = 0; i < values.length; i++) {
            out[i] = Base64.encodeToString(cipher.doFinal(values[i].getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        out[values.length] = Base64.encodeToString(aesKey.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        out[values.length + 1] = aesKey;
        return out;
    }

    public static String[] decrypt(String aesKey, String[] values) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, aesKey);
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = new String(cipher.doFinal(Base64.decode(values[i], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        }
        return out;
    }

    private static Cipher cipher(int mode, String aesKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
