// Stand-in for the passport SDK's API factory: the sign-in stand-in (PassportUserApi) already fails with ApiException, which passes on as it is.
package com.meituan.passport.api;

public abstract class AbsApiFactory {
    public static Throwable convertError(Throwable error) {
        return error;
    }
}
