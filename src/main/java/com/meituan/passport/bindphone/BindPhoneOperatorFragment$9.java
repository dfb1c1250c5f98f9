package com.meituan.passport.bindphone;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginBindPhoneOperatorMonitor;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.passport.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Failure handler for the bind request. val$signUp selects "signup" or "login" in every report.
 */
class BindPhoneOperatorFragment$9 implements FailedCallbacks {
    public final FragmentActivity val$activity;
    public final BindPhoneOperatorFragment this$0;
    public final boolean val$signUp;

    public BindPhoneOperatorFragment$9(BindPhoneOperatorFragment bindPhoneOperatorFragment, FragmentActivity fragmentActivity, boolean z) {
        this.this$0 = bindPhoneOperatorFragment;
        this.val$activity = fragmentActivity;
        this.val$signUp = z;
    }

    @Override
    public final boolean failed(ApiException error, boolean silent) {
        StatisticsForLogin.getInstance().reportFailure(this.val$activity, this.this$0.currentPage, this.this$0.loginType, 3);
        // A null error is reported with code -999.
        int errorCode = error != null ? error.code : -999;
        LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
        FragmentActivity fragmentActivity = this.val$activity;
        String str = this.this$0.loginType;
        String str2 = "signup";
        if (!this.val$signUp) {
            str2 = "login";
        }
        funnelManager.reportBindFailed(fragmentActivity, str, str2, errorCode);
        // The "other exception" event skips risk rejections and codes 401 to 405.
        if (error != null) {
            if (!PassportExceptionUtil.isRiskRejection(error)) {
                if (!Arrays.asList(new Integer[]{Integer.valueOf(401), Integer.valueOf(402), Integer.valueOf(403), Integer.valueOf(404), Integer.valueOf(405)}).contains(Integer.valueOf(error.code))) {
                    OauthLoginBindPhoneOperatorMonitor.oauthType = this.this$0.loginType;
                    HashMap<String, Object> deviceInfo = new HashMap<>();
                    deviceInfo.put("code", Integer.valueOf(error.code));
                    deviceInfo.put("message", error.getMessage());
                    deviceInfo.put("type", error.type);
                    ExceptionReporter.report(OauthLoginBindPhoneOperatorMonitor.getEventName(), "oauth_login_unbinded_onekey_other", "其他异常", deviceInfo);
                }
            }
        }
        LoginFunnelManager funnelManager2 = LoginFunnelManager.getInstance();
        FragmentActivity fragmentActivity2 = this.val$activity;
        int i = error == null ? -999 : error.code;
        String str3 = this.this$0.loginType;
        String str4 = "signup";
        if (!this.val$signUp) {
            str4 = "login";
        }
        funnelManager2.reportLoginFailed(fragmentActivity2, i, str3, str4);
        if (error != null) {
            // The login error report leaves out 101157, 101055, codes 401 to 405 and any code
            // PassportExceptionUtil ignores.
            if (!(error.code == 101157 || PassportExceptionUtil.isIgnoredCode(error.code) || Arrays.asList(new Integer[]{Integer.valueOf(401), Integer.valueOf(402), Integer.valueOf(403), Integer.valueOf(404), Integer.valueOf(405)}).contains(Integer.valueOf(error.code)) || error.code == 101055)) {
                funnelManager2 = LoginFunnelManager.getInstance();
                FragmentActivity fragmentActivity3 = this.val$activity;
                String str5 = this.this$0.loginType;
                str = "signup";
                if (!this.val$signUp) {
                    str = "login";
                }
                funnelManager2.reportLoginError(fragmentActivity3, str5, str, error.code);
            }
        }
        // The OAuth result is always set to failed, whatever the error.
        OauthUtil.setOauthResult(false);
        // A null error gets the dialog. Only a network or IO message gets the snackbar instead.
        if (error == null || !(TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_tips_io_error)))) {
            BindPhoneOperatorFragment.showBindErrorDialog(this.this$0, this.this$0.getActivity(), Utils.p(this.this$0.getContext(), R.string.passport_bind_phone_error_dialog_message));
        } else {
            PassportSnackbarBuilder.showSnackbar(this.this$0, this.val$activity, Utils.p(this.this$0.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
        }
        // Always returns false.
        return false;
    }
}
