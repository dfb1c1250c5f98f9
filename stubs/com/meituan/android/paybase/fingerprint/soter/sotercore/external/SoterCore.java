// Stands in for the Soter fingerprint-key core (a device's secure key store): no Soter support here, so no keys exist.
package com.meituan.android.paybase.fingerprint.soter.sotercore.external;

import android.text.TextUtils;

/**
 * Answers as a device without Soter: key checks and removals report false, and verifyAuthKey
 * always throws.
 */
public final class SoterCore {
    public static final String appGlobalSecureKeyName = "pay_soter_app_global_secure_key";

    private SoterCore() {
    }

    public static boolean isSupportSoter() {
        return false;
    }

    public static boolean isNullOrNil(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean hasAppGlobalSecureKey() {
        return false;
    }

    public static boolean hasAuthKey(String authKeyName) {
        return false;
    }

    public static void verifyAuthKey(String authKeyName) {
        throw new IllegalStateException("soter not supported");
    }

    public static boolean removeAuthKey(String authKeyName, boolean removeGlobal) {
        return false;
    }

    public static boolean removeAppGlobalSecureKey() {
        return false;
    }

    public static String getModelKey() {
        return "";
    }
}
