/*
 * Handles a successful one-key operator login, whether the result arrives in a fragment or in an
 * activity. Both entry points derive the same status string from the returned user and send it to
 * the login funnel reports. They optionally run the shared login-success handling and record the
 * login type. Each ends with an operator-specific Skyeye success event. The inherited
 * loginTipEnabled and loginUtilEnabled flags decide which optional steps run.
 */
package com.meituan.passport.onekeylogin.callback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsForLogin;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

public class MobileOperatorLoginSuccessCallback extends SuccessCallback {
    /**
     * Operator key passed to every report and matched in reportLoginSuccess; only "china_mobile",
     * "china_unicom" and "china_tele" produce a Skyeye event.
     */
    public String operator;

    public MobileOperatorLoginSuccessCallback(Fragment fragment, String operator) {
        super(fragment);
        this.operator = operator;

    }


    @Override
    public final void onFragmentSuccess(Object result, Fragment fragment) {

        // The cast is unchecked, so a non-User result throws ClassCastException before any
        // attachment check runs; a null result passes through as a null user.
        User user = (User) result;
        // All reporting is skipped when the fragment is null or no longer added.
        if (fragment != null && fragment.isAdded()) {
            // "-999" when there is no user, otherwise sign-up or login
            String status;
            if (user == null) {
                status = "-999";
            } else if (user.newreg == 1) {
                status = "signup";
            } else {
                status = "login";
            }
            LoginFunnelManager.getInstance().reportLoginResult(fragment.getActivity(), 1, operator, status);
            // Status reporting is skipped in recommend mode, while the result report above always
            // runs.
            if (!RecommendHelper.getInstance().isRecommendMode()) {
                LoginFunnelManager.getInstance().reportLoginStatus(fragment.getActivity(), operator, status);
            }
            if(loginTipEnabled){
                LoginFunnelManager.getInstance().reportLoginTipResult(fragment.getActivity(), operator, status, 1);
            }
            if (loginUtilEnabled) {
                LoginUtils.handleLoginSuccess(
                        user, fragment.getActivity(), 500, RecommendUserManager
                                .getInstance()
                                .getCreateUserApiType
                                        (operator),
                        true);
            }

            // The login type is recorded as CHINA_MOBILE for every operator, including unicom and
            // telecom.
            LoginRecord.getInstance(ContextSingleton.context).setLoginType(LoginRecord.LoginType.CHINA_MOBILE);
            StatisticsForLogin.getInstance().reportLogin(fragment.getActivity());

            // The Skyeye event is sent last, after the funnel reports and the optional success
            // handling.
            reportLoginSuccess(operator);
        }
    }

    @Override
    public final void onActivitySuccess(Object result, FragmentActivity activity) {

        User user = (User) result;
        // Mirrors the fragment path step for step, but the guard here is a null or finishing
        // activity.
        if (activity != null && !activity.isFinishing()) {
            // "-999" when there is no user, otherwise sign-up or login
            String status;
            if (user == null) {
                status = "-999";
            } else if (user.newreg == 1) {
                status = "signup";
            } else {
                status = "login";
            }
            LoginFunnelManager.getInstance().reportLoginResult(activity, 1, operator, status);
            if (!RecommendHelper.getInstance().isRecommendMode()) {
                LoginFunnelManager.getInstance().reportLoginStatus(activity, operator, status);
            }
            if(loginTipEnabled){
                LoginFunnelManager.getInstance().reportLoginTipResult(activity, operator, status, 1);
            }
            if (loginUtilEnabled) {
                LoginUtils.handleLoginSuccess(
                        user, activity, 500, RecommendUserManager.getInstance()
                                .getCreateUserApiType(operator),
                        true);
            }

            LoginRecord.getInstance(ContextSingleton.context)
                    .setLoginType(LoginRecord.LoginType.CHINA_MOBILE);
            StatisticsForLogin.getInstance().reportLogin(activity);

            reportLoginSuccess(operator);
        }
    }

    // Reports a successful one-key login for the given operator to Skyeye
    public final void reportLoginSuccess(String operator) {
        // A switch on a null String throws NullPointerException; an operator matching no case
        // sends no event.
        switch (operator) {

            case "china_mobile":
                SkyeyeCenter.reportNormal2("biz_passport", "chinamobile_login", "chinamobile_login_success", null);
                break;
            case "china_unicom":
                SkyeyeCenter.reportNormal2("biz_passport", "newchinaunicom_login", "newchinaunicom_login_success", null);
                break;
            case "china_tele":
                SkyeyeCenter.reportNormal2("biz_passport", "chinatelecom_login", "chinatelecom_login_success", null);
                break;
        }
    }
}
