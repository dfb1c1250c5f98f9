// Stand-in for the passport SDK's login statistics (its reports go to the maker's statistics server).
package com.meituan.passport.utils;

import android.app.Activity;

/**
 * Every report method has an empty body, so nothing is recorded or sent, whatever the arguments.
 */
public class StatisticsForLogin {
    private static final StatisticsForLogin INSTANCE = new StatisticsForLogin();

    public static StatisticsForLogin getInstance() {
        return INSTANCE;
    }

    public void reportDynamicLoginSuccess(Activity activity, int source) {
    }

    public void reportOauthBindSuccess(Activity activity, String source, String thirdPartyType) {
    }

    public void reportLoginFail(Activity activity, int code) {
    }

    public void reportDynamicLoginFailure(Activity activity, int operateType, int code) {
    }

    public void reportFastLoginFailure(Activity activity, int operateType, int code) {
    }

    public void reportRequestCodeFail(Activity activity, int type, int code) {
    }

    public void reportFailure(Activity activity, String currentPage, String loginType, int type) {
    }

    public void reportLogin(Activity activity) {
    }

    public void reportPageDataResult(Activity activity, int type, int code) {
    }
}
