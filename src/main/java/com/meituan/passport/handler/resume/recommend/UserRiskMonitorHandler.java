/*
 * Reports a metric when a login error is a risk denial, adding the error code to the login
 * parameters. It then passes the same error on unchanged and never recovers from it.
 */
package com.meituan.passport.handler.resume.recommend;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.handler.resume.ErrorResumeHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UserRiskMonitorHandler<T> extends ErrorResumeHandler<T> {
    @Override
    public final Observable<T> handleError(ApiException apiException, FragmentActivity fragmentActivity) {
        // Because the parameter is already typed ApiException, the instanceof check only serves to
        // filter out null.
        if (apiException instanceof ApiException && PassportExceptionUtil.isRiskDenied(apiException)) {
            Map<String, Object> buildLoginParams = MetricsUtil.buildLoginParams();
            Integer errorCode = apiException.code;
            ((HashMap) buildLoginParams).put("errorCode", errorCode);
            MetricsUtil.reportEvent("biz_passport_user_has_risk_and_deny", buildLoginParams, 1.0d, buildLoginParams);
        }
        return Observable.error(apiException);
    }

    public UserRiskMonitorHandler(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
}
