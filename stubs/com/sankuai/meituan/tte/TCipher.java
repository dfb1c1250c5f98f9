// Stand-in for the transport encryption SDK's ciphers: AES-GCM on the JDK; SM4 (a native library) is not available.
package com.sankuai.meituan.tte;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each encrypt draws a fresh random nonce, so equal inputs encrypt differently; decrypt takes the
 * nonce from the first 12 bytes, and any failure, such as a short input or bad tag, becomes a
 * CipherException with its own code.
 */
public abstract class TCipher {
    public abstract byte[] encrypt(byte[] plaintext, byte[] key) throws CipherException;

    public abstract byte[] decrypt(byte[] ciphertext, byte[] key) throws CipherException;

    /** AES-GCM: a 12-byte nonce followed by the ciphertext and its 16-byte tag. */
    public static class AESCipher extends TCipher {
        @Override
        public byte[] encrypt(byte[] plaintext, byte[] key) throws CipherException {
            try {
                byte[] nonce = new byte[12];
                new SecureRandom().nextBytes(nonce);
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
                byte[] sealed = c.doFinal(plaintext);
                byte[] out = new byte[nonce.length + sealed.length];
                System.arraycopy(nonce, 0, out, 0, nonce.length);
                System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
                return out;
            } catch (Exception e) {
                throw new CipherException("AES encrypt failed", e, -10401);
            }
        }

        @Override
        public byte[] decrypt(byte[] ciphertext, byte[] key) throws CipherException {
            try {
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, ciphertext, 0, 12));
                return c.doFinal(ciphertext, 12, ciphertext.length - 12);
            } catch (Exception e) {
                throw new CipherException("AES decrypt failed", e, -10402);
            }
        }
    }

    /** SM4-GCM lives in a native library that is not here: every use fails. */
    public static class LianshiCipher extends TCipher {
        static final LianshiCipher INSTANCE = new LianshiCipher();

        public static LianshiCipher getInstance() {
            return INSTANCE;
        }

        @Override
        public byte[] encrypt(byte[] plaintext, byte[] key) throws CipherException {
            throw new CipherException("SM4 unavailable", -10101);
        }

        @Override
        public byte[] decrypt(byte[] ciphertext, byte[] key) throws CipherException {
            throw new CipherException("SM4 unavailable", -10101);
        }
    }
}
