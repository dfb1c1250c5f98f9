/*
 * Completes a login in the dynamic-login flow. The activity path calls LoginUtils, reports
 * DynamicLoginMonitor success and, when a statistics source was given, a statistics event; the
 * fragment path only calls LoginUtils.
 */
package com.meituan.passport.successcallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.skyeyemonitor.module.DynamicLoginMonitor;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsForLogin;

public class DynamicLoginSuccessCallback extends SuccessCallback {

    /**
     * 0 means no source: the fragment constructor leaves it at 0, and onActivitySuccess then skips
     * the statistics report.
     */
    public int statisticsSource = 0;

    public DynamicLoginSuccessCallback(FragmentActivity activity, int statisticsSource) {
        super(activity);
        this.statisticsSource = statisticsSource;
    }

    public DynamicLoginSuccessCallback(Fragment fragment) {
        super(fragment);
    }


    @Override
    public void onFragmentSuccess(Object t, Fragment fragment) {
        handleFragmentLogin((User) t, fragment);
    }

    @Override
    public final void onActivitySuccess(Object t, FragmentActivity activity) {
        final User user = (User) t;
        // Also returns when the weak reference was cleared.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loginUtilEnabled) {
            LoginUtils.handleLoginSuccess(user, activity, 200, 200, true);
        }
        DynamicLoginMonitor.reportSuccess();
        if (statisticsSource != 0) {
            StatisticsForLogin.getInstance().reportDynamicLoginSuccess(activity, statisticsSource);
        }
    }


    public void handleFragmentLogin(User user, Fragment fragment) {
        // Unlike onActivitySuccess, this path sends no monitor or statistics report.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (loginUtilEnabled) {
            LoginUtils.handleLoginSuccess(user, fragment.getActivity(), 200, 200, true);
        }
    }
}
