/*
 * Issues the China Mobile one-key login request, both directly as a two-argument function and
 * after a Yoda verification succeeds, reading request fields from the owning MobileLoginService's
 * params.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.longcat.android.common.view.inputpanel.subview.QuickOptionLoginListener;
import com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;
import rx.functions.Func2;

public final class MobileLoginCallback implements UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks, Func2 {

    public final MobileLoginService mobileLoginService;

    public MobileLoginCallback(MobileLoginService mobileLoginService) {
        this.mobileLoginService = mobileLoginService;
    }

    /**
     * Casts both arguments to String and passes o2 ahead of o; params must be non-null here, which
     * execute() checks before creating this callback.
     */
    @Override
    public final Object call(Object o, Object o2) {
        return NetUtils.getApiService().chinamobileLogin(mobileLoginService.params.catePage.getValue(), (String) o2, (String) o,
                mobileLoginService.params.loginType.getValue(), "", "", "", mobileLoginService.params.buildParamMap());
    }

    /**
     * Wraps a QuickOptionLoginListener built from the service, the verification results and the
     * value 1 in combineWithUuid.
     */
    @Override
    public final Observable yodaSuccess(String loginUrl, String loginToken, String rawResult) {
        return ObservableUtils.combineWithUuid(new QuickOptionLoginListener(mobileLoginService, loginUrl, loginToken, rawResult, 1));
    }
}
