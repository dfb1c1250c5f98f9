// Stand-in for the passport SDK's network entry: hands out the sign-in server stand-in.
package com.meituan.passport.utils;

import com.meituan.passport.api.PassportUserApi;

public class NetUtils {
    private static final PassportUserApi USER_API = new PassportUserApi();

    public static PassportUserApi getPassportUserApi() {
        return USER_API;
    }

    /** Token of the signed-in user ("" when signed out), sent with the account-config channel. */
    public static String getToken() {
        String token = com.meituan.passport.PassportConfig.getToken();
        return token == null ? "" : token;
    }
}
