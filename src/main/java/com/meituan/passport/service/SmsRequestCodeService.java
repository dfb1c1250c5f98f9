/*
 * Requests an SMS code for MobileParams through a PassportObservableLoader. execute does nothing
 * without an activity. Otherwise it takes the sequence, scene and token setting from the global
 * config, chains five resume handlers, and starts the loader with a RequestCodeFunc request.
 * Success goes through a PageDataPraseCallback that wraps the caller's successCallBacks.
 */
package com.meituan.passport.service;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.PageDataYodaErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneHandler;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.successcallback.PageDataPraseCallback;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.Utils;

import rx.Observable;

/**
 * 请求短信验证码.MobileParams为请求参数SmsRequestCode为请求成功返回的数据
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SmsRequestCodeService extends NetWorkService<MobileParams, SmsRequestCode> {

    /**
     * Replaced on every execute that has an activity.
     */
    public PageDataPraseCallback pageDataCallback;

    @Override
    public final void execute() {
        FragmentActivity activity = getActivity();
        // With no activity no request is made and no callback fires.
        if (activity == null) {
            return;
        }
        // A fresh sequence is taken on each execute and fixed into the RequestCodeFunc.
        int sequence = Utils.getRequestSequence();

        int scene;

        // Unlike SendSmsCodeService, scene depends only on the recommendation setting: enabled
        // gives 2, disabled gives 1.
        if (!PassportConfig.isRecommendEnabled()) {
            scene = 1;
        } else {
            scene = 2;
        }
        // Read once here and fixed into the func, so a config change after execute does not affect
        // this request.
        boolean withToken = PassportConfig.isTokenEnabled();
        pageDataCallback = new PageDataPraseCallback(activity, successCallBacks);

        Handler.HandlerBuilder resumeHandlerBuilder = new Handler.HandlerBuilder<>();
        resumeHandlerBuilder.append(new PageDataYodaErrorResumeHandler(activity));
        // This handler also receives the caller's successCallBacks and the code 200.
        resumeHandlerBuilder.append(new NotBindPhoneHandler<>(activity, 200, successCallBacks));
        resumeHandlerBuilder.append(new BindNewPhoneHandler<>(activity, getFragment()));
        resumeHandlerBuilder.append(new LoginCommonHandler<>(activity));
        resumeHandlerBuilder.append(new UserRiskMonitorHandler<>(activity));
        // The chain head is cast to ErrorResumeHandler and becomes the loader's entry point.
        ErrorResumeHandler pageDataYodaErrorResumeHandler = (ErrorResumeHandler) resumeHandlerBuilder.head;
        Observable<SmsRequestCode> observable = ObservableUtils.combineWithUuid(new RequestCodeFunc(this, sequence, scene, withToken));
        PassportObservableLoader<SmsRequestCode> passportObservableLoader = new PassportObservableLoader<>();
        // Exception handling uses the shared helper with code 200 instead of a chain built here.
        passportObservableLoader.exceptionHandler = createExceptionHandlerWithCode(activity, 200);
        passportObservableLoader.errorResumeHandler = pageDataYodaErrorResumeHandler;
        passportObservableLoader.dobar(activity.getSupportFragmentManager());
        passportObservableLoader.observable = observable;
        passportObservableLoader.setSuccessCallback(pageDataCallback);
        // Runs last, after every loader field is set.
        passportObservableLoader.load();
    }
}
