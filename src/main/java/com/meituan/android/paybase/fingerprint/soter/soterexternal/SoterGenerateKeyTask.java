/*
 * Generates the soter signing keys for one alias in two steps: first the app-wide secure key if it
 * does not exist yet, then the auth key, which is always regenerated and needs that secure key.
 * Both are RSA pairs from the SoterKeyStore provider with SHA-256 and PSS padding, and each
 * success is stored as true in the storage set that SoterKeyStatusManager reads. Every call
 * returns the same result object with its code overwritten.
 */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

import android.content.Context;
import android.security.keystore.KeyProperties;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.fingerprint.soter.SoterConfig;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.soter.sotercore.keystore.KeyGenParameterSpecCompactBuilder;
import com.meituan.android.paybase.utils.LoganUtils;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

public class SoterGenerateKeyTask implements ISoterTask {
    /**
     * Created once with code 0 and the alias; execute overwrites its code on each run.
     */
    public SoterGenerateKeyAsyncTaskResult result;
    public String keyAlias;

    public SoterGenerateKeyTask(String str) {
        keyAlias = str;
        result = new SoterGenerateKeyAsyncTaskResult(0,keyAlias);
    }

    @Override
    public final SoterGenerateKeyAsyncTaskResult execute(Context context) {
        // Result bits: 0x20 = app global secure key created, 0x40 = auth key created, 1 = failure.
        int keyFlags;
        // When the secure key already exists keyFlags stays 0, so the final code reports only the
        // auth key.
        if(!SoterCore.hasAppGlobalSecureKey()){
            long sysTimeInMills = System.currentTimeMillis();
            int secureKeyResult;
            if(SoterCore.isSupportSoter()){
                try{
                    KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                    keystore.load(null);
                    // A missing SoterKeyStore provider, or any failure in the steps below, throws
                    // and is caught as result 1.
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_RSA, "SoterKeyStore"
                    );
                    // Unlike the auth key, this key is built without requireUserAuthentication.
                    keyPairGenerator.initialize(KeyGenParameterSpecCompactBuilder.create(
                            SoterCore.appGlobalSecureKeyName + ".addcounter.auto_signed_when_get_pubkey_attk"
                    ).setDigests(KeyProperties.DIGEST_SHA256).setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS).build());
                    keyPairGenerator.generateKeyPair();
                    AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                    // Elapsed generation time in milliseconds, sent as a string.
                    mapBuilder.add("generateAppGlobalSecureKeyTime", System.currentTimeMillis() - sysTimeInMills + "");
                    mapBuilder.add("generateAppGlobalSecureKey", "successfully");
                    AnalyseUtils.logCustomEvent("b_pay_4k1t762h_mc", mapBuilder.map);
                    secureKeyResult = 0;
                }catch(Exception e){
                    LoganUtils.reportCommonException("SoterCore_generateAppGlobalSecureKey", e.getMessage(), null);
                    secureKeyResult = 1;
                }
            }else{
                LoganUtils.reportCommonException("SoterCore_generateAppGlobalSecureKey", "not support soter", null);
                secureKeyResult = 3;
            }
            // The stored flag is set to true on success. resetKeyState treats false as a reason to
            // remove a key, so this key is kept.
            if(secureKeyResult == 0){
                // A null context skips the stored flag, but the key still counts as created
                // (0x20).
                if(context != null){
                    CIPStorageCenter.instance(context, "jinrong_sdk_data_set").setBoolean(SoterCore.appGlobalSecureKeyName, true);
                }
                keyFlags = 32;
            } else {
                // Both the exception case (1) and the unsupported case (3) end here as keyFlags 1.
                keyFlags = 1;
            }
        }else{
            keyFlags = 0;
        }
        // The auth key name is derived from the alias by SoterConfig; the key under that name is
        // removed before a new one is made.
        String str = SoterConfig.getInstance().getAuthKeyName(keyAlias);
        SoterCore.removeAuthKey(str, false);
        long sysTimeInMills2 = System.currentTimeMillis();
        int authKeyResult;
        // authKeyResult is 0 on success, 1 on exception, 2 for an empty name, 3 when unsupported
        // and 4 without a secure key; only 0 is checked below.
        if(SoterCore.isNullOrNil(str)){
            LoganUtils.reportCommonException("SoterCore_generateAuthKey", "auth key name is null or nil. abort.", null);
            authKeyResult = 2;
        }else if(SoterCore.isSupportSoter()){
            try{
                // Checked again because the first step may have failed; the auth alias embeds the
                // secure key name through the %s placeholder.
                if(SoterCore.hasAppGlobalSecureKey()){
                    KeyStore keystore2 = KeyStore.getInstance("AndroidKeyStore");
                    keystore2.load(null);
                    KeyPairGenerator keyPairGenerator2 = KeyPairGenerator.getInstance("RSA", "SoterKeyStore");
                    keyPairGenerator2.initialize(KeyGenParameterSpecCompactBuilder.create(
                            str + String.format(".addcounter.auto_signed_when_get_pubkey(%s).secmsg_and_counter_signed_when_sign", SoterCore.appGlobalSecureKeyName)
                    ).setDigests(KeyProperties.DIGEST_SHA256).requireUserAuthentication().setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS).build());
                    keyPairGenerator2.generateKeyPair();
                    AnalyseUtils.MapBuilder mapBuilder2 = new AnalyseUtils.MapBuilder();
                    mapBuilder2.add("generateAuthKeyTime", System.currentTimeMillis() - sysTimeInMills2 + "");
                    mapBuilder2.add("generateAuthKey", "successfully");
                    AnalyseUtils.logCustomEvent("b_pay_4k1t762h_mc", mapBuilder2.map);
                    authKeyResult = 0;
                }else{
                    authKeyResult = 4;
                }
            }catch(Exception e){
                LoganUtils.reportCommonException("SoterCore_generateAuthKey", e.getMessage(), null);
                authKeyResult = 1;
            }
        }else{
            LoganUtils.reportCommonException("SoterCore_generateAuthKey", "not support soter", null);
            authKeyResult = 3;
        }
        int resultCode;
        // Any auth key failure makes the code 1 and drops keyFlags; for example, a secure key just
        // created (32) followed by an auth failure still returns 1.
        if(authKeyResult == 0){
            if(context != null){
                CIPStorageCenter.instance(context, "jinrong_sdk_data_set").setBoolean(str, true);
            }
            // For example, an existing secure key gives 0 | 0x40 = 64, and a newly created one
            // gives 32 | 0x40 = 96.
            resultCode = keyFlags | 0x40;
        }else{
            resultCode = 1;
        }
        // The shared field is returned, so a caller holding an earlier result sees its code change
        // on the next run.
        SoterGenerateKeyAsyncTaskResult result = this.result;
        result.code = resultCode;
        return result;
    }
}
