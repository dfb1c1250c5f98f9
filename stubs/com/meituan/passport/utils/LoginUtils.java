// Stand-in for the passport SDK's common end of every login: hands the user to UserCenter and closes the login screen.
package com.meituan.passport.utils;

import android.app.Activity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

public class LoginUtils {
    /** Code, message and carrier of the last failed carrier prelogin. */
    public static java.util.Map<String, Object> preloginFailInfo;

    /**
     * loginType is kept as the user's login type (100 password, 200 SMS code ...); with finish set the
     * login screen returns RESULT_OK and closes.
     */
    /** A login error the screen cannot resume: its message is shown on the login screen. */
    public static void handleLoginError(androidx.fragment.app.FragmentActivity activity,
            com.meituan.passport.exception.ApiException e) {
        if (activity != null && e != null && e.getMessage() != null) {
            android.widget.Toast.makeText(activity, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleLoginSuccess(User user, Activity activity, int loginType, int successCode, boolean finish) {
        if (activity == null || user == null) {
            return;
        }
        UserCenter.getInstance(activity).loginSuccess(user, loginType);
        if (finish) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /** Reports a login that replaces the signed-in user: kept in the local log. */
    public static void reportExChangeableLogin(User newUser, User currentUser) {
        LoganManager.logTagged("LoginUtils.reportExChangeableLogin", newUser == null ? "null" : String.valueOf(newUser.id),
                currentUser == null ? "null" : String.valueOf(currentUser.id));
    }
}
