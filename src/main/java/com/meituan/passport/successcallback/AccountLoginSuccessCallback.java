/*
 * Completes an account login: casts the result to User, passes it to LoginUtils.handleLoginSuccess
 * when loginUtilEnabled is set, and reports a success event. The result goes to the host activity
 * or to the fragment, depending on which one was given to the SuccessCallback constructor.
 */
package com.meituan.passport.successcallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

public class AccountLoginSuccessCallback extends SuccessCallback {

    public AccountLoginSuccessCallback(FragmentActivity activity) {
        super(activity);
    }

    public AccountLoginSuccessCallback(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onFragmentSuccess(Object t, Fragment fragment) {
        handleFragmentLogin((User) t, fragment);
    }

    @Override
    public final void onActivitySuccess(Object t, FragmentActivity activity) {
        final User user = (User) t;
        // A null activity also covers a WeakReference that was cleared before onSuccess ran.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loginUtilEnabled) {
            LoginUtils.handleLoginSuccess(user, activity, 100, 100, true);
        }
        SkyeyeCenter.reportNormal2("biz_passport", "account_login", "account_login_success", null);
    }

    public void handleFragmentLogin(User user, Fragment fragment) {
        // Requiring isAdded means getActivity is non-null for the login call below.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (loginUtilEnabled) {
            LoginUtils.handleLoginSuccess(user, fragment.getActivity(), 100, 100, true);
        }
        SkyeyeCenter.reportNormal2("biz_passport", "account_login", "account_login_success", null);
    }
}
