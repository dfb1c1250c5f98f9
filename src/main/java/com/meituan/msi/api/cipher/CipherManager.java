/*
 * Performs AES and RSA string ciphering and reports each outcome through the CipherCallBack
 * interface instead of returning it. encryptString and decryptString convert text to bytes, UTF-8
 * for encryption and Base64 for decryption, and pass them to doCipher. doCipher builds fixed
 * 16-byte AES keys with createKey. doRsaCipher parses a Base64 X.509 public key and processes the
 * input block by block. Encryption output is always Base64 text, and decryption output is decoded
 * as UTF-8.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.api.IError;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.log.ApiLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherManager {

    /**
     * Receives either the result text or a status code, raw message and error object for a single
     * cipher operation.
     */
    public static interface CipherCallBack {
        void onSuccess(String result);

        void onFail(int statusCode, String rawMessage, IError msiError);
    }

    //创建密钥
    public static byte[] createKey(String strKey) {
        // The key is always 16 bytes: "abc" gives its 3 UTF-8 bytes followed by 13 zero bytes, and
        // longer strings are cut to the first 16 bytes.
        byte[] data = null;
        try {
            byte[] byteKey = strKey.getBytes("UTF-8");
            byte[] keyValue = new byte[16];
            System.arraycopy(byteKey, 0, keyValue, 0,
                    Math.min(byteKey.length, keyValue.length));
            data = keyValue;
        } catch (Exception e) {
            ApiLog.e("create Secret key error");
        }
        return data;
    }

    //加密（AES加密）
    public static void encryptString(String val, String key, String iv, String cipherInstance,
                                        final CipherCallBack callBack) {
        // Any exception, including a failed init or doFinal inside doCipher, is turned into a 500
        // onFail call.
        try {
            byte[] bytes = val.getBytes("UTF-8");
            doCipher(bytes, key, iv, cipherInstance, Cipher.ENCRYPT_MODE, callBack);
        } catch (Throwable t) {
            callBack.onFail(500, t.getMessage(), MSIError.createLevel2Error(20002));
        }
    }

    //解密(AES解密)
    public static void decryptString(String val, String key, String iv, String cipherInstance,
                                        CipherCallBack callBack) {
        // The ciphertext must be Base64 without line breaks, and a malformed string fails here
        // before any cipher is created.
        try {
            byte[] bytes = Base64.decode(val, Base64.NO_WRAP);
            doCipher(bytes, key, iv, cipherInstance, Cipher.DECRYPT_MODE, callBack);
        } catch (Throwable t) {
            callBack.onFail(500, t.getMessage(), MSIError.createLevel2Error(20002));
        }
    }

    /**
     * Runs one AES operation and passes its result to the callback; exceptions propagate to the
     * caller.
     */
    public static void doCipher(byte[] dataStr, String keyStr, String ivStr, String cipherInstance, int cipherType,
                                   CipherCallBack callback) throws Exception {
        byte[] key = createKey(keyStr);
        byte[] result;
        Cipher cipher = Cipher.getInstance(cipherInstance);
        // ECB takes no IV, so ivStr is ignored for it; every other transformation is initialised
        // with an IV.
        if (TextUtils.equals(cipherInstance, "AES/ECB/PKCS5Padding")) {
            Key secretKey = new SecretKeySpec(key, "AES");
            cipher.init(cipherType, secretKey);
        } else {
            // The IV goes through the same 16-byte pad-or-truncate rule as the key.
            byte[] iv = createKey(ivStr);
            Key secretKey = new SecretKeySpec(key, "AES");
            cipher.init(cipherType, secretKey, new IvParameterSpec(iv));
        }
        byte[] encryptBytes = cipher.doFinal(dataStr);
        result = encryptBytes;
        // Encrypted bytes are Base64-encoded so they are valid text, while decrypted bytes are
        // returned as the plaintext string.
        if (cipherType == Cipher.ENCRYPT_MODE) {
            result = Base64.encode(encryptBytes, Base64.NO_WRAP);
        }
        String text = new String(result, "UTF-8");
        callback.onSuccess(text);
    }

    /**
     * Processes inputs longer than one RSA block in chunks and joins the outputs.
     */
    public static void doRsaCipher(byte[] inputBytes, String key, int mode, CipherCallBack callback) throws Exception {
        //解码公钥字符串
        byte[] decoded = Base64.decode(key, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        int keyLength = rsaPublicKey.getModulus().bitLength();
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(mode, rsaPublicKey);
        // PKCS1 padding uses 11 bytes per block; with a 2048-bit key, encryption takes 245-byte
        // chunks and decryption takes 256-byte chunks.
        int ciperMaxSize = (mode == Cipher.DECRYPT_MODE) ? keyLength / 8 : keyLength / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataTotal = inputBytes.length;
        int offset = 0;
        byte[] cache;
        int i = 0;
        while (dataTotal > offset) {
            if (dataTotal - offset > ciperMaxSize) {
                cache = cipher.doFinal(inputBytes, offset, ciperMaxSize);
            } else {
                cache = cipher.doFinal(inputBytes, offset, dataTotal - offset);
            }
            out.write(cache, 0, cache.length);
            ++i;
            // With a 2048-bit key, a 600-byte input is encrypted as chunks of 245, 245 and 110
            // bytes, giving 768 output bytes.
            offset = i * ciperMaxSize;
        }
        byte[] toByteArray = out.toByteArray();
        try {
            // A ByteArrayOutputStream holds no system resource, so an exception on close is
            // ignored.
            out.close();
        } catch (IOException e) {
        }
        String text;
        if (mode == Cipher.ENCRYPT_MODE) {
            text = Base64.encodeToString(toByteArray, Base64.NO_WRAP);
        } else {
            text = new String(toByteArray, "UTF-8");
        }
        callback.onSuccess(text);
    }
}
