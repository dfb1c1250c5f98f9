/*
 * Runs an SMS-code login or signup in two steps. First, execute asks SmsService for a verify-code
 * service and submits the entered code, and this object receives the outcome through its
 * SmsCallbacks methods. On success, a MobileLoginServiceV3Service is built with the same activity,
 * params and callbacks and then sent to finish the login. Failures from that step are reported to
 * statistics, monitoring and the login funnel according to loginType. A failed code check is
 * reported to the funnel and then handed to failedCallbacks.
 */
package com.meituan.passport.service;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.skyeyemonitor.module.DynamicLoginMonitor;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.passport.yoda.SmsService;

import java.util.Arrays;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DynamicLoginService extends NetWorkService<DynamicLoginParams, User> implements SmsService.SmsCallbacks {

    /**
     * The values "fast_login" and "dynamic" choose which failure statistics the login step
     * reports, and other values report none; the same string is passed as the source of
     * MobileLoginServiceV3Service.
     */
    public String loginType;

    @Override
    public final void execute() {
        // If getService returns null, the login stops here without calling any success or failure
        // callback.
        SmsService.VerifyCodeService service = (SmsService.VerifyCodeService) SmsService.getService(getActivity(), params.toSmsParams(), 2);
        if (service == null) {
            return;
        }
        // This must be assigned before verify, so that success or failed below receive the
        // verification outcome.
        service.callback = this;
        // operateType 3 selects the signup loading text; any other value shows the login text.
        service.resId = params.operateType == 3 ? com.meituan.passport.R.string.passport_signup_loading : com.meituan.passport.R.string.passport_login_loading;
        service.verify(params.smsCode.getValue());
    }

    @Override
    public final void success(SmsResult smsResult) {
        MobileLoginServiceV3Service ms = new MobileLoginServiceV3Service(smsResult, this.loginType);
        ms.setContainer(getActivity());
        ms.setParams(params);
        ms.setFailedCallbacks(new FailedCallbacks() {
            @Override
            public final boolean failed(ApiException e, boolean permitFailure) {
                // A null exception skips all reporting below but is still answered with true.
                if (e != null) {
                    switch (loginType) {
                        case "fast_login":
                            StatisticsForLogin.getInstance().reportFastLoginFailure(getActivity(), params.operateType, e.code);
                            break;
                        case "dynamic":
                            StatisticsForLogin.getInstance().reportDynamicLoginFailure(getActivity(), params.operateType, e.code);
                            break;
                    }
                }
                // Monitoring skips exceptions the passport utilities report as handled, and codes
                // 401 to 405.
                if (e != null && !PassportExceptionUtil.isHandledException(e) &&
                        !Arrays.asList(401, 402, 403, 404, 405).contains(e.code)) {
                    DynamicLoginMonitor.report(e);
                }
                // Funnel reporting covers only the "dynamic" type and also excludes handled codes,
                // 101157 and 401 to 405; an included code is reported twice, as a failure and as a
                // failure code, labelled "signup" when operateType is 3.
                if (e != null && TextUtils.equals(loginType, "dynamic")
                        && !PassportExceptionUtil.isHandledCode(e.code) && e.code != 101157
                        && !Arrays.asList(401, 402, 403, 404, 405).contains(e.code)) {
                    LoginFunnelManager.getInstance().reportFailure(getActivity(), "dynamic", params.operateType == 3 ? "signup" : "login", e.code);
                    LoginFunnelManager.getInstance().reportFailureCode(getActivity(), e.code, "dynamic", params.operateType == 3 ? "signup" : "login");
                }
                // Returns true for every exception, including null, and this service's own
                // failedCallbacks is not called from here.
                return true;
            }
        });
        ms.setSuccessCallBacks(successCallBacks);
        ms.setAdditionalCallbacks(additionalCallbacks);
        ms.send();

    }

    @Override
    public final boolean failed(ApiException e) {
        // A null exception is reported with code -999.
        LoginFunnelManager.getInstance().reportFailure(getActivity(), "dynamic", params.operateType == 3 ? "signup" : "login", e != null ? e.code : -999);
        // With no failedCallbacks the failure counts as handled (true); otherwise it is forwarded
        // with permitFailure set to true.
        return failedCallbacks == null || failedCallbacks.failed(e, true);
    }
}
