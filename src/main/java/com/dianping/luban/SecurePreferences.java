package com.dianping.luban;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores string values in SharedPreferences, encrypted with AES/CBC and Base64 encoded.
 */
class SecurePreferences {
    public final SharedPreferences m_preferences;
    public IvParameterSpec ivSpec;
    public SecretKeySpec keySpec;
    public AtomicReference<Cipher> encryptCipher;
    public AtomicReference<Cipher> decryptCipher;

    public SecurePreferences(Context context, String prefName, String masterPassword) {
        m_preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        try {

            encryptCipher = new AtomicReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS5Padding"));
            decryptCipher = new AtomicReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS5Padding"));
            this.initCiphers(masterPassword);
        } catch (Exception ex) {
            ex.printStackTrace();
            encryptCipher = null;
            decryptCipher = null;
        }

    }

    public static SecurePreferences instance = null;

    /**
     * Encrypts and stores the value; a null value removes the key.
     * @param key The key to index the value.
     * @param value The value to store.
     * @return true if successful.
     */
    public final boolean putSecureString(String key, String value) {
        if (value == null) {
            this.m_preferences.edit().remove(key).apply();
        }
        else {
            try {
                //init cipher;
                Cipher ecipher;
                ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                ecipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                byte[] utf8 = value.getBytes("UTF-8");
                byte[] enc;
                try {
                    enc = ecipher.doFinal(utf8);
                } catch (Exception ex) {
                    throw ex;
                }
                // Encode bytes to base64 to get a string
                String r = Base64.encodeToString(enc, Base64.NO_WRAP);
                this.m_preferences.edit().putString(key, r).apply();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Retrieves the secure string the key.
     * @param key The key into the secure string.
     * @param defValue The default return value is the key is not found.
     * @return Returns the secured string for the key.
     */
    public final String getSecureString(String key, String defValue) {

        if (this.m_preferences.contains(key)) {
            String ciphertext = this.m_preferences.getString(key, "");
            try {
                byte[] buf = Base64.decode(ciphertext, Base64.NO_WRAP);
                Cipher cp = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cp.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                byte[] utf8;
                try {
                    utf8 = cp.doFinal(buf);
                } catch (Exception ex) {
                    throw ex;
                }
                return new String(utf8, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return defValue;
    }

    /**
     * Initialize the ciphers used to encrypt/decrypt the data.
     * @param masterPassword The master password used to generate the encrypt key.
     * @throws Exception thrown if initialization fails.
     */
    public final void initCiphers(String masterPassword) throws Exception {
        if (this.encryptCipher == null) throw (new Exception("error."));
        // Create byte array of ivlen(16)
        byte[] iv = new byte[this.encryptCipher.get().getBlockSize()];
        String intializationVector = "1w2e3r4t5y6u7i8o9urfd36fg6g7j3d5g0j";
        // copy intializationVector into iv, up to ivlen(16) bytes max
        System.arraycopy(intializationVector.getBytes(), 0,
                iv, 0, this.encryptCipher.get().getBlockSize());
        this.ivSpec = new IvParameterSpec(iv);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        byte[] keyhash = digest.digest(masterPassword.getBytes("UTF-8"));
        this.keySpec = new SecretKeySpec(keyhash, "AES/CBC/PKCS5Padding");
        if (this.encryptCipher == null || this.decryptCipher == null) throw (new Exception("error."));
        this.encryptCipher.get().init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
        this.decryptCipher.get().init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);

    }
}
