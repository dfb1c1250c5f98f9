// Stand-in for the passport SDK's network entry: hands out the sign-in server stand-in.
package com.meituan.passport.utils;

import com.meituan.passport.api.PassportUserApi;

public class NetUtils {
    private static final PassportUserApi USER_API = new PassportUserApi();

    public static PassportUserApi getPassportUserApi() {
        return USER_API;
    }

    /** The passport API under the name the login and one-key callers use: the same sign-in server stand-in. */
    public static PassportUserApi getApiService() {
        return USER_API;
    }

    /** The carrier one-key login API: the same sign-in server stand-in. */
    public static PassportUserApi getOperatorLoginApi() {
        return USER_API;
    }

    /** The device fingerprint the app's FingerPrintHook hands in ("" when none is registered). */
    public static String getFingerprint() {
        com.meituan.passport.plugins.FingerPrintHook hook =
                com.meituan.passport.plugins.PassportPlugins.getInstance().getFingerPrintHook();
        String fingerprint = hook == null ? null : hook.getFingerPrint();
        return fingerprint == null ? "" : fingerprint;
    }

    /** The device uuid ("" until one is known). */
    public static String getUuid() {
        String uuid = com.meituan.passport.plugins.PassportUUIDUtils.getInstance().getUUID();
        return uuid == null ? "" : uuid;
    }

    /** Token of the signed-in user ("" when signed out), sent with the account-config channel. */
    public static String getToken() {
        String token = com.meituan.passport.PassportConfig.getToken();
        return token == null ? "" : token;
    }

    /** The user API: the same sign-in server stand-in. */
    public static PassportUserApi getUserApi() {
        return USER_API;
    }

    /** The logout-check API: the same sign-in server stand-in. */
    public static PassportUserApi getLogoutApi() {
        return USER_API;
    }

    /** The login API: the same sign-in server stand-in. */
    public static PassportUserApi getApi() {
        return USER_API;
    }

    /** Extra request data sent with a login (JSON); none here. */
    public static String getRequestExtra() {
        return "";
    }

    /** Uploads a new portrait for the signed-in user: the sign-in server stand-in takes no uploads, so it fails. */
    public static void g(com.meituan.passport.api.ICallbackBase callback, android.app.Activity activity, byte[] image) {
        if (callback != null) {
            callback.onFailed(new com.meituan.passport.exception.ApiException("头像上传失败", PassportUserApi.CODE_LOGIN_REFUSED, "portrait"));
        }
    }
}
