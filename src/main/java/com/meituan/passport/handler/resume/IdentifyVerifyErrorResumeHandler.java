/*
 * Handles ApiException codes 101285, 101320 and 101159 during login or binding by showing an
 * IdentityVerificationFragment, then resuming with that fragment's result subject. Each
 * constructor records one flow's context (mobile, tokens, login type, action), and
 * showVerification copies it into the fragment's arguments. handleError sets the recommend flag
 * and sends tracking before it shows anything; other codes re-emit the original error. With
 * canContinue false, 101320 and 101159 complete the stream empty without showing a fragment.
 */
package com.meituan.passport.handler.resume;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.passport.ILoginActivityImpl;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.SecondaryCheckConfirmData;
import com.meituan.passport.pojo.SecondaryCheckData;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import rx.Observable;

public class IdentifyVerifyErrorResumeHandler extends ErrorResumeHandler<User> {

    public String mobile;
    public String countryCode;
    public String loginType;
    public String accessToken;
    public String extraToken;
    public String operator;
    public String appIdParam;
    public SuccessCallBacks successCallBacks;
    public String action;
    /**
     * Only the two-argument constructor sets this to false; 101285 ignores it.
     */
    public boolean canContinue = true;

    /**
     * Token, operator and app-id fields stay null with this constructor, so null is what goes into
     * the bundle for them.
     */
    public IdentifyVerifyErrorResumeHandler(FragmentActivity activity, String mobile, String countryCode, String loginType, SuccessCallBacks successCallBacks, String action) {
        super(activity);
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.loginType = loginType;
        this.successCallBacks = successCallBacks;
        this.action = action;
    }

    /**
     * Empty mobile and country code make showVerification leave those keys out of the arguments.
     */
    public IdentifyVerifyErrorResumeHandler(FragmentActivity activity, String loginType, String accessToken, String appIdParam, SuccessCallBacks successCallBacks) {
        super(activity);
        this.mobile = "";
        this.countryCode = "";
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.appIdParam = appIdParam;
        this.successCallBacks = successCallBacks;
        this.action = "login";
    }


    /**
     * Fixes the login type to "china_unicom" and stores the extra token and operator that other
     * constructors leave null.
     */
    public IdentifyVerifyErrorResumeHandler(FragmentActivity activity, String accessToken, String extraToken, String operator, String appIdParam, SuccessCallBacks successCallBacks) {
        super(activity);
        this.mobile = "";
        this.countryCode = "";
        this.loginType = "china_unicom";
        this.accessToken = accessToken;
        this.extraToken = extraToken;
        this.operator = operator;
        this.appIdParam = appIdParam;
        this.successCallBacks = successCallBacks;
        this.action = "login";
    }

    /**
     * The Param value is cast to Mobile; a null param or null value yields empty strings, which
     * are later left out of the arguments.
     */
    public IdentifyVerifyErrorResumeHandler(FragmentActivity activity, Param param, SuccessCallBacks successCallBacks) {
        super(activity);
        boolean yodaThemeChecked = PassportDisplayUtils.yodaThemeChecked;
        this.mobile = param == null || param.getValue() == null ? "" : ((Mobile) param.getValue()).number;
        this.countryCode = param == null || param.getValue() == null ? "" : ((Mobile) param.getValue()).countryCode;
        this.loginType = "account";
        this.successCallBacks = successCallBacks;
        this.action = "login";
    }

    /**
     * Mobile and countryCode stay null here; showVerification's isEmpty checks skip them, just as
     * they skip empty strings.
     */
    public IdentifyVerifyErrorResumeHandler(FragmentActivity activity, String loginType, SuccessCallBacks successCallBacks, String action) {
        super(activity);
        this.loginType = loginType;
        this.successCallBacks = successCallBacks;
        this.action = action;
    }
    /**
     * Used in the "dynamic" flow, where a hit on 101320 or 101159 only completes the stream and
     * shows no fragment.
     */
    public IdentifyVerifyErrorResumeHandler(FragmentActivity activity, String action) {
        super(activity);
        this.canContinue = false;
        this.action = action;
        this.loginType = "dynamic";
    }

    @Override
    public final Observable<User> handleError(ApiException e, FragmentActivity activity) {
        switch (e.code) {
            // 101285 shows the fragment even when the activity is finishing or canContinue is
            // false.
            case 101285:
                RecommendHelper.getInstance().setRecommendFlag(true);
                trackHit(e, activity);
                return showVerification(e, activity);
            case 101320:
            case 101159:
                RecommendHelper.getInstance().setRecommendFlag(true);
                trackHit(e, activity);
                // Completing empty means the caller gets no User and no error; tracking has still
                // been sent.
                if (!this.canContinue) {
                    return Observable.empty();
                }
                // There is no break after this: a finishing activity falls into default and gets
                // the original error back.
                if (!activity.isFinishing()) {
                    return showVerification(e, activity);
                }
            default:
                return Observable.error(e);
        }
    }

    /**
     * Fills the fragment's arguments in one of two ways, depending on the code, then adds the
     * fragment. The returned observable is the fragment's result subject, so the resumed stream
     * emits only what that fragment later publishes.
     */
    public final Observable<User> showVerification(ApiException e, FragmentActivity activity) {
        IdentityVerificationFragment identityVerificationFragment = new IdentityVerificationFragment();
        Bundle arguments = new Bundle();
        // Both data objects start as defaults, so the field reads below still work when the
        // payload is empty or fails to parse.
        SecondaryCheckConfirmData secondaryCheckConfirmData = new SecondaryCheckConfirmData();
        SecondaryCheckData secondaryCheckData = new SecondaryCheckData();
        arguments.putInt("bundle_key_code", e.code);
        arguments.putString("bundle_key_exception_msg", e.getMessage());
        switch (e.code) {
            case 101320:
            case 101159:
                if (!TextUtils.isEmpty(e.data)) {
                    try {
                        secondaryCheckData = new Gson().fromJson(e.data, SecondaryCheckData.class);
                    } catch (Exception ex) {
                        // A payload that fails to parse falls back to an empty object rather than
                        // failing the stream.
                        secondaryCheckData = new SecondaryCheckData();
                    }
                }
                // Absent values are not put at all, so the fragment sees a missing key rather than
                // an empty string.
                if (!TextUtils.isEmpty(mobile)) {
                    arguments.putString("mobile", mobile);
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    arguments.putString("bundle_key_country_code", countryCode);
                }
                arguments.putString("bundle_key_avatar", secondaryCheckData.avatar);
                arguments.putString("bundle_key_username", secondaryCheckData.userName);
                arguments.putString("bundle_key_login_type", this.loginType);
                arguments.putString("bundle_key_user_ticket", secondaryCheckData.userTicket);
                arguments.putString("bundle_key_accessToken", accessToken);
                arguments.putString("bundle_key_extra_token", extraToken);
                arguments.putString("bundle_key_operator", operator);
                arguments.putString("bundle_key_appid_param", appIdParam);
                arguments.putString("bundle_key_action", action);
                arguments.putBoolean("bundle_key_is_system_username", secondaryCheckData.systemUsername);
                arguments.putString("bundle_key_mask_mobile", secondaryCheckData.maskMobile);
                arguments.putString("bundle_key_real_name", secondaryCheckData.realName);
                arguments.putString("bundle_key_reg_time", secondaryCheckData.regTime);
                break;
            // 101285 and any other code share this branch, which passes only the login type, the
            // confirm message and the user ticket.
            case 101285:
            default:
                if (!TextUtils.isEmpty(e.data)) {
                    try {
                        // The payload is parsed into a tree first and then mapped; malformed JSON
                        // throws here and hits the fallback.
                        JsonElement element = new JsonParser().parse(e.data);
                        secondaryCheckConfirmData = new Gson().fromJson(element, SecondaryCheckConfirmData.class);
                    } catch (Exception ex) {
                        secondaryCheckConfirmData = new SecondaryCheckConfirmData();
                    }
                }
                arguments.putString("bundle_key_login_type", this.loginType);
                arguments.putString("secondaryRegisterMessage", secondaryCheckConfirmData.secondaryRegisterMessage);
                arguments.putString("bundle_key_user_ticket", secondaryCheckConfirmData.userTicket);
                break;
        }
        MetricsUtil.reportOperatorSecondhandPhoneNum(loginType, "命中", e.code);
        identityVerificationFragment.setArguments(arguments);
        identityVerificationFragment.successCallBacks = successCallBacks;
        // The fragment is added headless when the display type is 3 or the host is not a
        // LoginActivity, unless the host is a BindPhoneActivity. Example: LoginActivity with any
        // other display type, or any BindPhoneActivity, goes into fragment_container_identify.
        if ((PassportDisplayUtils.getAppDisplayType() == 3 || !(activity instanceof LoginActivity))
                && !(activity instanceof BindPhoneActivity)) {
            // commitAllowingStateLoss lets the transaction go through even if the activity has
            // already saved its state.
            activity.getSupportFragmentManager().beginTransaction().add(identityVerificationFragment, "identify").commitAllowingStateLoss();
        } else {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_identify, identityVerificationFragment, "identify").commitAllowingStateLoss();
        }
        return identityVerificationFragment.resultSubject.asObservable();
    }

    /**
     * Reports the hit to Skyeye and the login funnel with this handler's login type and action. A
     * separate failure report is sent only when the host is not an ILoginActivityImpl.
     */
    public final void trackHit(ApiException e, FragmentActivity activity) {
        SkyeyeCenter.reportNormal2("biz_passport", "identify_verification_hit", "identify_verification_hit_success", null);
        LoginFunnelManager.getInstance().reportErrorCode(activity, e.code, loginType, action);
        LoginFunnelManager.getInstance().reportStepResult(activity, loginType, action, 1);
        if (!(activity instanceof ILoginActivityImpl)) {
            LoginFunnelManager.getInstance().reportFailure(activity, loginType, action, e.code);
        }
    }
}
