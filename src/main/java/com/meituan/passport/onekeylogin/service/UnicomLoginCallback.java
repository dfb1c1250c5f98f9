/*
 * Issues the China Unicom one-key login request through chinaunicomLoginV2, both directly as a
 * two-argument function and after a Yoda verification succeeds, reading request fields from the
 * owning UnicomLoginService's params.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.longcat.android.common.view.inputpanel.subview.QuickOptionLoginListener;
import com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;
import rx.functions.Func2;

public final class UnicomLoginCallback implements UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks, Func2 {
    public final UnicomLoginService unicomLoginService;

    public UnicomLoginCallback(UnicomLoginService unicomLoginService) {
        this.unicomLoginService = unicomLoginService;
    }


    /**
     * Unlike the mobile and telecom calls, this also sends params.phoneNo and params.extraParam;
     * both arguments are cast to String and passed with o2 ahead of o, and params must be
     * non-null.
     */
    @Override
    public final Object call(Object o, Object o2) {
        return NetUtils.getApiService().chinaunicomLoginV2(unicomLoginService.params.catePage.getValue(), unicomLoginService.params.phoneNo.getValue(), unicomLoginService.params.extraParam.getValue(), (String) o2, (String) o,
                unicomLoginService.params.loginType.getValue(), "", "", "", unicomLoginService.params.buildParamMap());
    }

    /**
     * Wraps a QuickOptionLoginListener built from the service, the verification results and the
     * value 3 in combineWithUuid.
     */
    @Override
    public final Observable yodaSuccess(String loginUrl, String loginToken, String rawResult) {
        return ObservableUtils.combineWithUuid(new QuickOptionLoginListener(unicomLoginService, loginUrl, loginToken, rawResult, 3));
    }

}
