/*
 * Completes a third-party login that went through phone binding: it hands the User to LoginUtils,
 * reports the bind result, OAuth bind statistics and login funnel events, then sets the OAuth
 * result to true. The activity and fragment paths do the same steps, but the fragment path sends
 * funnel events before calling LoginUtils, while the activity path calls LoginUtils first.
 * reportBindResult picks its event from the state of the bind-phone screen.
 */
package com.meituan.passport.successcallback;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginBindPhoneOperatorMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginUnbindedMonitor;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.StatisticsForLogin;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

public class BindMobileSuccessCallback extends SuccessCallback {

    /**
     * 3 is reported to the funnel as signup; every other value is reported as login.
     */
    public int actionType;
    public String thirdPartyType;
    public String source;
    public int successCode;

    public BindMobileSuccessCallback(FragmentActivity activity, int actionType, String thirdPartyType, String source) {
        super(activity);
        this.actionType = actionType;
        this.thirdPartyType = thirdPartyType;
        this.source = source;
        // Fixed at construction from thirdPartyType: 600 for "weixin", 700 for anything else,
        // including null.
        successCode = TextUtils.equals(thirdPartyType, "weixin") ? 600 : 700;
    }

    @Override
    public final void onActivitySuccess(Object t, FragmentActivity activity) {
        User user = (User) t;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike the account and dynamic callbacks, this call does not check loginUtilEnabled.
        LoginUtils.handleLoginSuccess(user, activity, 200, successCode, true);
        reportBindResult();
        StatisticsForLogin.getInstance().reportOauthBindSuccess(activity, source, thirdPartyType);
        LoginFunnelManager.getInstance().reportLoginSuccess(activity, 1, thirdPartyType, actionType == 3 ? "signup" : "login");
        // Each funnel flag suppresses only its own event; reportLoginSuccess above is sent every
        // time.
        if (redirectEnabled) {
            LoginFunnelManager.getInstance().reportRedirectSuccess(activity, thirdPartyType, actionType == 3 ? "signup" : "login", 1);
        }
        if (loginTipEnabled) {
            LoginFunnelManager.getInstance().reportLoginTipSuccess(activity, thirdPartyType, actionType == 3 ? "signup" : "login", 1);
        }
        OauthUtil.setOauthResult(true);
    }

    @Override
    public final void onFragmentSuccess(Object t, Fragment fragment) {
        User user = (User) t;
        // Only checks that the host activity is present and not finishing; fragment isAdded is not checked here.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        LoginFunnelManager.getInstance().reportLoginSuccess(fragment.getActivity(), 1, thirdPartyType, actionType == 3 ? "signup" : "login");
        if (redirectEnabled) {
            LoginFunnelManager.getInstance().reportRedirectSuccess(fragment.getActivity(), thirdPartyType, actionType == 3 ? "signup" : "login", 1);
        }
        if (loginTipEnabled) {
            LoginFunnelManager.getInstance().reportLoginTipSuccess(fragment.getActivity(), thirdPartyType, actionType == 3 ? "signup" : "login", 1);
        }
        LoginUtils.handleLoginSuccess(user, fragment.getActivity(), 200, successCode, true);
        reportBindResult();
        StatisticsForLogin.getInstance().reportOauthBindSuccess(fragment.getActivity(), source, thirdPartyType);
        OauthUtil.setOauthResult(true);
    }

    /**
     * When the bind-phone screen is in its input-phone state, the unbinded-login event is sent;
     * otherwise the static oauthType is assigned before getEventName is called for the event and
     * its _success variant.
     */
    public final void reportBindResult() {
        if (BindPhoneActivity.isInputPhoneState()) {
            SkyeyeCenter.reportNormal2("biz_passport", OauthLoginUnbindedMonitor.getEventName(thirdPartyType), "oauth_login_unbinded_success", null);
        } else {
            OauthLoginBindPhoneOperatorMonitor.oauthType = thirdPartyType;
            SkyeyeCenter.reportNormal2("biz_passport", OauthLoginBindPhoneOperatorMonitor.getEventName(), OauthLoginBindPhoneOperatorMonitor.getEventName() + "_success", null);
        }
    }
}
