/*
 * Turns a location result code into a login-aware code and reports it through the shared location
 * callback.
 */
package com.sankuai.waimai.foundation.location;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;

public class CheckAddrLocateCatReporter {
    public static int locationCode;

    public static void reportLocation(int retCode) {
        // ensures the user manager singleton exists
        LocationUserManager.getInstance();
        // Logged-in users get retCode plus 500, others retCode minus 500; for example retCode 3
        // yields 503 or -497.
        if (UserCenter.getInstance(ContextSingleton.context).isLogin()) {
            locationCode = retCode + 500;//已登录
        } else {
            locationCode = retCode - 500;//未登录
        }
        // Loads the callback if needed, so the call below requires a registered environment to
        // have supplied one.
        LocationSDK.initDefaultLocation();
        LocationSDK.locationCallback.recordLocationLog(locationCode, 100, "wm_home_location_report");
    }

}
