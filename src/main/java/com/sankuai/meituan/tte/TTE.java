/*
 * Symmetric encryption and decryption, with one TTE instance obtained per Config through
 * instanceCache, each pairing its config with a cached TKeyManager and a MessageCodec. encrypt
 * takes the current key item, encrypts with the suite's cipher under its data key, and wraps the
 * EDK and payload in a version 5 CipherMessage. decrypt parses that message, checks its version
 * and cipher type, and resolves the data key from the embedded EDK. Every operation first checks
 * ConfigManager's disable flags, then records a TMonitor transaction tagged with algorithm, result
 * code, size level, thread and biz. getInstance must be called once with a real Context before the
 * static applicationContext can be used.
 */
package com.sankuai.meituan.tte;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.concurrent.atomic.AtomicBoolean;

public class TTE {
    /**
     * Set by the first getInstance call and never replaced, so later calls ignore their context
     * argument; only the application context is stored.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile Context applicationContext;
    /**
     * The Config passed to get is the cache key itself, and create builds a TTE from it.
     */
    public static final Cache instanceCache = new Cache() {
        @Override
        public final Object create(Object key) {
            Config config = (Config) key;
            return new TTE(config);
        }
    };
    public final Config config;
    public final MessageCodec codec;
    public final TKeyManager keyManager;

    static {
        new AtomicBoolean();
    }

    public TTE(Config config) {
        this.config = config;
        // The key manager comes from its own cache under a CacheKey built from the config, and the
        // codec gets the same manager, so codec.keyManager and keyManager are one object.
        this.keyManager = (TKeyManager) TKeyManager.instanceCache.get(new TKeyManager.CacheKey(config));
        this.codec = new MessageCodec(config, keyManager);
    }

    public static TTE getInstance(@NonNull Context context, @NonNull Config config) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            // Monitoring is switched on at this same one-time point.
            TMonitor.enabled = true;
        }
        return (TTE) instanceCache.get(config);
    }

    /**
     * 对称加密
     *
     * @param plaintext 待加密数据
     * @return 加密后的数据
     * @throws CipherException 加密失败时抛出
     */
    @WorkerThread
    public final byte[] encrypt(byte[] plaintext) throws CipherException {
        // Null and empty input come back unchanged, with no config check, key fetch or
        // transaction.
        if (plaintext == null || plaintext.length == 0) {
            return plaintext;
        }
        // The flags are read on every call rather than held in the instance; a disabled suite or
        // disabled encryption gives -10001 before monitoring starts.
        ConfigManager.CipherConfig cipherConfig = ConfigManager.getInstance(applicationContext).getConfig(codec.config.suite);
        if (cipherConfig.disabled || cipherConfig.encryptDisabled) {
            throw new CipherException("encryption disabled", -10001);
        }
        TMonitor.Transaction t = TMonitor.newTransaction("tte.encrypt", "encrypt");
        try {
            DataCipher cipher = codec.config.suite.cipher;
            t.putTag("algo", cipher.name);
            // The code tag starts at 0 and is overwritten only in the catch blocks, so a
            // successful call reports 0.
            t.putTag("code", "0");
            // size level: floor(log2(length / 1024)), 0 below 2 KiB
            int sizeLevel = 0;
            // Shifting by 11 divides by 2048, and each further halving adds a level: for 5000
            // bytes n starts at 2, giving levels 1 then 2, so the tag is "2".
            for (int n = plaintext.length >>> 11; n != 0; n >>>= 1) {
                sizeLevel++;
            }
            t.putTag("inputLen", String.valueOf(sizeLevel));
            t.putTag("isMainThread", Util.isMainThread() ? "1" : "0");
            t.putTag("biz", codec.config.biz);
            // The no-argument getKey supplies the current key item; its EDK travels in the message
            // so decrypt can resolve the data key through getKey(edk).
            KeyItem key = codec.keyManager.getKey();
            byte[] dataKey = key.dataKey;
            byte[] edk = key.edk;
            t.putTag("keyType", key.getKeyType());
            byte[] encrypted = codec.config.suite.cipher.getCipher().encrypt(plaintext, dataKey);
            CipherMessage message = new CipherMessage();
            // Must equal the version that decrypt accepts, otherwise decrypt fails with -10301.
            message.version = 5;
            // Stores 8 for SM4 or 3 for AES, which decrypt compares with its own suite's code.
            message.cipherType = cipher.code;
            message.edk = edk;
            message.payload = encrypted;
            return message.toBytes();
        } catch (CipherException e) {
            codec.logger.error("enc error", e);
            t.putTag("code", "" + e.code);
            throw e;
        } catch (Throwable e) {
            codec.logger.error("enc error", e);
            t.putTag("code", "-20000");
            throw new CipherException("unknown exception", e, -20000);
        } finally {
            t.complete();
        }
    }

    /**
     * 对称解密
     *
     * @param ciphertext 密文，由 {@link TTE#encrypt(byte[])} 产出
     * @return 解密后的数据
     * @throws CipherException 解密失败时抛出
     */
    @WorkerThread
    public final byte[] decrypt(byte[] ciphertext) throws CipherException {
        // Null and empty input return as is, matching what encrypt does with such plaintext.
        if (ciphertext == null || ciphertext.length == 0) {
            return ciphertext;
        }
        ConfigManager.CipherConfig cipherConfig = ConfigManager.getInstance(applicationContext).getConfig(codec.config.suite);
        if (cipherConfig.disabled || cipherConfig.decryptDisabled) {
            throw new CipherException("decryption disabled", -10001);
        }
        TMonitor.Transaction t = TMonitor.newTransaction("tte.decrypt", "decrypt");
        try {
            DataCipher cipher = codec.config.suite.cipher;
            t.putTag("algo", cipher.name);
            t.putTag("code", "0");
            // size level: floor(log2(length / 1024)), 0 below 2 KiB
            int sizeLevel = 0;
            // Measured on the whole message, header and EDK included, not on the recovered
            // plaintext.
            for (int n = ciphertext.length >>> 11; n != 0; n >>>= 1) {
                sizeLevel++;
            }
            t.putTag("inputLen", String.valueOf(sizeLevel));
            t.putTag("isMainThread", Util.isMainThread() ? "1" : "0");
            t.putTag("biz", codec.config.biz);
            CipherMessage message;
            try {
                // Any parse failure is reported as -10002, keeping its cause.
                message = new CipherMessage(ciphertext);
            } catch (Exception e) {
                throw new CipherException("Illegal cipher message", e, -10002);
            }
            if (message.version != 5) {
                throw new CipherException("Unsupported message version: " + (int) message.version, -10301);
            }
            // A message made by the other suite, e.g. code 3 from AES reaching an SM instance that
            // expects 8, is rejected with -10101.
            if (message.cipherType != cipher.code) {
                throw new CipherException("Unsupported cipher type: " + message.cipherType, -10101);
            }
            // The key is resolved from the EDK carried in the message rather than taken as the
            // current key.
            KeyItem key = codec.keyManager.getKey(message.edk);
            t.putTag("keyType", key.getKeyType());
            return cipher.getCipher().decrypt(message.payload, key.dataKey);
        } catch (CipherException e) {
            codec.logger.error("dec error", e);
            t.putTag("code", "" + e.code);
            throw e;
        } catch (Throwable e) {
            codec.logger.error("dec error", e);
            t.putTag("code", "-20000");
            throw new CipherException("unknown exception", e, -20000);
        } finally {
            t.complete();
        }
    }

    /**
     * 数据加密密钥
     *
     * @return EDK
     * @throws CipherException EDK 获取失败时抛出
     */
    @WorkerThread
    public final byte[] getEdk() throws CipherException {
        // Gated by the suite and decrypt flags, then returns the EDK of the current key item, the
        // value encrypt embeds.
        ConfigManager.CipherConfig cipherConfig = ConfigManager.getInstance(applicationContext).getConfig(config.suite);
        if (cipherConfig.disabled || cipherConfig.decryptDisabled) {
            throw new CipherException("decryption disabled", -10001);
        }
        TMonitor.Transaction t = TMonitor.newTransaction("tte.getEDK", "getEDK");
        try {
            t.putTag("algo", config.suite.cipher.name);
            t.putTag("code", "0");
            t.putTag("isMainThread", Util.isMainThread() ? "1" : "0");
            t.putTag("biz", config.biz);
            KeyItem key = keyManager.getKey();
            t.putTag("keyType", key.getKeyType());
            return key.edk;
        } catch (CipherException e) {
            // Only CipherException is caught here: other throwables are neither logged nor wrapped
            // and leave the code tag at 0.
            t.putTag("code", String.valueOf(e.code));
            throw e;
        } finally {
            t.complete();
        }
    }

    /**
     * Each suite fixes the DataCipher used to encrypt and the code checked on decrypt.
     */
    public enum CipherSuite {
        SM(DataCipher.SM4_GCM),
        FIPS(DataCipher.AES_GCM),
        ;

        public TTE.DataCipher cipher;

        CipherSuite(TTE.DataCipher cipher) {
            this.cipher = cipher;
        }
    }

    public enum Env {
        PROD,
        TEST,
    }

    /**
     * equals and hashCode cover env, suite and biz, which lets equal configs act as the same key
     * in instanceCache.
     */
    public static class Config {
        public final CipherSuite suite;
        public final Env env;
        public final String biz;

        public Config(Builder builder) {
            this.env = builder.env;
            this.suite = builder.suite;
            // TextUtils.isEmpty(null) is true, so biz is always "default" and configs differ only
            // by suite and env.
            this.biz = TextUtils.isEmpty(null) ? "default" : null;
        }

        /**
         * Yields text such as "[SM, PROD]".
         */
        public final String describe() {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(suite).append(", ").append(env).append("]");
            return sb.toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Config that = (Config) obj;
            if (env != that.env) return false;
            if (suite != that.suite) return false;
            return biz != null ? biz.equals(that.biz) : that.biz == null;
        }

        @Override
        public final int hashCode() {
            // Combines the same three fields as equals, so equal configs hash alike.
            int result = env != null ? env.hashCode() : 0;
            result = 31 * result + (suite != null ? suite.hashCode() : 0);
            result = 31 * result + (biz != null ? biz.hashCode() : 0);
            return result;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * A builder left untouched produces SM with PROD.
             */
            public CipherSuite suite = CipherSuite.SM;
            public Env env = Env.PROD;

            public final Config build() {
                return new Config(this);
            }
        }
    }

    /**
     * code is written into each message and checked on decrypt; name becomes the "algo" monitoring
     * tag.
     */
    public enum DataCipher {
        SM4_GCM(8, "SM4"),
        AES_GCM(3, "AES"),
        ;

        public int code;
        public String name;

        DataCipher(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public final TCipher getCipher() throws CipherException {
            if (this == SM4_GCM) {
                // SM4_GCM uses whatever LianshiCipher.getInstance returns, while AES_GCM builds a
                // new AESCipher on each call.
                return TCipher.LianshiCipher.getInstance();
            } else if (this == AES_GCM) {
                // The final branch is reached by no current constant and reports -10101.
                return new TCipher.AESCipher();
            } else {
                throw new CipherException("Unsupported cipher: " + this, -10101);
            }
        }
    }
}
