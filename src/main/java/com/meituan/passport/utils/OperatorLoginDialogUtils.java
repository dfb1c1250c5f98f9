/*
 * Helpers for carrier one-tap login: they map carrier codes to names, check for a SIM, hide the
 * carrier login dialog, space out masked phone numbers and turn the pre-login state into a
 * tracking value. The methods are static and share no state. operatorType is a mutable public
 * static that defaults to code "0".
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.api.OperatorLoginDialogProvider;

public class OperatorLoginDialogUtils {
    public static String operatorType = "0";//0=电信 1=移动 2=联通

    /**
     * 根据code获取运营商名字
     */
    public static String getOperatorName(String operator) {
        // Null, empty or unrecognised codes all return "-999".
        if (TextUtils.isEmpty(operator)) {
            return "-999";
        }
        switch (operator) {
            case "0":
                return "电信";
            case "1":
                return "移动";
            case "2":
                return "联通";
        }
        return "-999";
    }

    public static boolean hasSimCard(Context context) {
        MtTelephonyManager telephonyManager = null;
        try {
            // If the privacy wrapper cannot be created, the failure is logged and the device is
            // treated as having no SIM.
            telephonyManager = Privacy.createTelephonyManager(context, "com.meituan.passport:library");
        } catch (Exception e) {
            LoganManager.logTagged("hasSimCard", e.getMessage(), "");
        }
        if (telephonyManager == null) {
            return false;
        }
        // Any state other than absent, such as unknown or PIN-locked, counts as a SIM being
        // present.
        boolean hasSim = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        LoganManager.logTagged("hasSimCard", "result = " + hasSim, "");
        return hasSim;
    }

    public static void hideOperatorLoginDialog(FragmentActivity fragmentActivity) {
        // Acts only for display type 3 inside LoginActivity, and only while the identity
        // verification screen is not showing. The hide is posted to the UI thread and skipped if
        // no dialog provider is registered.
        if (PassportDisplayUtils.getAppDisplayType() == 3 && fragmentActivity instanceof LoginActivity) {
            if (!IdentityVerificationFragment.isShowing(fragmentActivity)) {
                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity activity = (LoginActivity) fragmentActivity;
                        OperatorLoginDialogProvider provider = ServiceLoaderUtils.getOperatorLoginDialogProvider();
                        if (provider != null) {
                            provider.hideOperatorLoginDialog(activity);
                        }
                    }
                });
            }
        }
    }

    public static String spaceAroundMask(String maskString) {
        StringBuilder builder = new StringBuilder();
        int length = maskString.length();
        for (int i = 0; i < length; i++) {
            // Inserts a space before a character wherever masked and unmasked runs meet, never at
            // the first or last position, so "138****1234" becomes "138 **** 1234". maskString
            // must be non-null.
            if (i > 0 && i < maskString.length() - 1
                    && ('*' == maskString.charAt(i) && '*' != maskString.charAt(i - 1) || '*' != maskString.charAt(i) && '*' == maskString.charAt(i - 1))) {
                builder.append(' ');
                builder.append(maskString.charAt(i));
            } else {
                builder.append(maskString.charAt(i));
            }
        }
        return builder.toString();
    }


    /**
     * 根据预取号状态返回埋点值
     */
    public static String getPhoneErrorState() {
        // Unlisted states, such as 2, fall through to "noPhoneNum_unknown_state".
        int state = ServiceLoaderUtils.getPreloginState();
        switch (state) {
            case 16:
                return "gettingPhone";
            case 8:
                return "beforeGetPhone";
            case 4:
                return "sdkIsInitializing";
            case 1:
                return "sdkNotInit";
            case -1000:
                return "cellularRestricted";
            case 32:
                return "getPhoneFailed";
            default:
                return "noPhoneNum_unknown_state";
        }
    }
}
