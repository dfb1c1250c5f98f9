// Stand-in for the passport SDK's network entry: hands out the sign-in server stand-in.
package com.meituan.passport.utils;

import com.meituan.passport.api.PassportUserApi;

public class NetUtils {
    private static final PassportUserApi USER_API = new PassportUserApi();

    public static PassportUserApi getPassportUserApi() {
        return USER_API;
    }
}
