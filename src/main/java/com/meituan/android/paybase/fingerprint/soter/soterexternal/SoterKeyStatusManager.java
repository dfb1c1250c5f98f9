/*
 * Checks and cleans up the soter keys using boolean flags kept in the storage set the generation
 * task writes. getKeyStatus first runs resetKeyState, which removes any key whose flag reads false
 * and then deletes both flags. It then reports 0 when the check does not apply or the auth key
 * verifies, 1 when the auth key is missing or invalid, and 2 when the secure key is missing.
 * handleKeyStatus removes keys according to such a status.
 */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.fingerprint.soter.SoterConfig;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;

public final class SoterKeyStatusManager {

    public static int getKeyStatus(Context appContext) {
        int status = 0;
        if (appContext == null || !SoterCore.isSupportSoter()) {
            return status;
        }
        resetKeyState(appContext, "");
        status = 1;
        // Checks the auth key for the empty alias, the same one resetKeyState was given.
        final String authKeyName = SoterConfig.getInstance().getAuthKeyName("");
        if (SoterCore.hasAppGlobalSecureKey()) {
            boolean haveAuthKey = SoterCore.hasAuthKey(authKeyName);
            if (haveAuthKey) {
                boolean keyValid = false;
                if (SoterCore.isNullOrNil(authKeyName)) {
                    LoganUtils.reportCommonException(
                            "SoterCore_isAuthKeyValid", "checking key valid: authkey name not correct", null
                    );
                } else {
                    try {
                        // Any exception from verification leaves keyValid false, so status stays
                        // 1.
                        SoterCore.verifyAuthKey(authKeyName);
                        keyValid = true;
                    } catch (Exception e) {
                        LoganUtils.reportCommonException("SoterCore_isAuthKeyValid", e.getMessage(), null);
                    }
                }
                if (keyValid == true) {
                    status = 0;
                }
            }
        } else {
            // Without the secure key the auth key is removed too, since generation cannot make an
            // auth key without it.
            SoterCore.removeAuthKey(authKeyName, false);
            status = 2;
        }
        return status;
    }

    public static void clearKeys(Context appContext, final String str) {
        String key = SoterConfig.getInstance().getAuthKeyName(str);
        if (appContext != null) {
            CIPStorageCenter.instance(appContext, "jinrong_sdk_data_set").remove(key);
        }
        if (appContext != null) {
            CIPStorageCenter.instance(appContext, "jinrong_sdk_data_set").remove(SoterCore.appGlobalSecureKeyName);
        }
    }

    public static void resetKeyState(Context context, final String str) {
        if (context == null) {
            return;
        }
        String key = SoterConfig.getInstance().getAuthKeyName(str);
        // A missing entry reads as true, so only an explicit false removes the key.
        boolean isSecureTag = CIPStorageCenter.instance(context, "jinrong_sdk_data_set").getBoolean(SoterCore.appGlobalSecureKeyName, true);
        if (!isSecureTag) {
            SoterCore.removeAppGlobalSecureKey();
        }
        isSecureTag = CIPStorageCenter.instance(context, "jinrong_sdk_data_set").getBoolean(key, true);
        if (!isSecureTag) {
            SoterCore.removeAuthKey(key, false);
        }
        // Both flags are deleted after the check, so later calls read the default true until
        // generation writes true again.
        clearKeys(context, str);
    }

    @MTPaySuppressFBWarnings("SF_SWITCH_FALLTHROUGH")
    public static void handleKeyStatus(Context appContext, final String str, int status) {
        if (appContext == null) {
            return;
        }
        String key = SoterConfig.getInstance().getAuthKeyName(str);
        switch (status) {
            // Status 4 removes the auth key and falls through to also remove the secure key; 1 and
            // 2 remove only the secure key; any other value, 0 included, removes both.
            case 4 :
                SoterCore.removeAuthKey(key, false);
            case 1 :
            case 2 :
                SoterCore.removeAppGlobalSecureKey();
                break;

            default :
                SoterCore.removeAppGlobalSecureKey();
                SoterCore.removeAuthKey(key, false);
                break;

        }
    }

    public static boolean hasKeyFlag(int flags) {
        // True when either created bit is set: 96 or 64 gives true, while 1 or 0 gives false.
        boolean hasFlag = ((flags & 0x20) == 32);
        hasFlag |= ((flags & 0x40) == 64);
        return hasFlag;
    }

}
