/*
 * Runs the China Unicom one-key login: execute() builds an ordered chain of error-resume handlers
 * and a chain of two exception handlers, wraps a UnicomLoginCallback request in combineWithUuid,
 * and hands all of it to a PassportObservableLoader bound to the activity's fragment manager.
 * Successful results go to successCallBacks, which NetWorkService supplies along with params,
 * failedCallbacks and additionalCallbacks. Unlike the mobile and telecom services, this class
 * carries no RestrictTo annotation.
 */
package com.meituan.passport.onekeylogin.service;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.IdentifyVerifyErrorResumeHandler;
import com.meituan.passport.handler.resume.ReopenErrorResumeHandler;
import com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneHandler;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.onekeylogin.model.UmcLoginParams;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class UnicomLoginService extends NetWorkService<UmcLoginParams, User> {

    /**
     * Builds the error-resume and exception handler chains and runs the one-key login request through the loader.
     */
    @Override
    public final void execute() {
        final FragmentActivity activity = getActivity();
        // In recommend mode the source tag becomes -999 instead of china_unicom; only the Yoda
        // SDK, reopen and user-lock handlers receive this tag, while the Yoda-confirm handler
        // always gets china_unicom.
        final String recommend = RecommendHelper.getInstance().isRecommendMode() ? "-999" : "china_unicom";
        // Returns without firing any callback when there is no activity or params; the handlers
        // and callbacks below read params, so they must not be built before this check.
        if (activity == null || params == null) {
            return;
        }

        UnicomLoginCallback unicomLoginCallback = new UnicomLoginCallback(this);
        // Uses a different constructor from the other carriers: it takes phoneNo and extraParam
        // from params and no carrier tag.
        IdentifyVerifyErrorResumeHandler identifyVerifyErrorResumeHandler = new IdentifyVerifyErrorResumeHandler(activity, params.catePage.getValue(), params.phoneNo.getValue(), params.extraParam.getValue(), params.loginType.getValue(), successCallBacks);

        Handler.HandlerBuilder errorResumeBuilder = new Handler.HandlerBuilder<>();
        errorResumeBuilder.append(new UmcYodaConfirmSDKErrorResumeHandler<>(activity, unicomLoginCallback, recommend));
        errorResumeBuilder.append(new ReopenErrorResumeHandler(activity, successCallBacks, additionalCallbacks, recommend));
        errorResumeBuilder.append(new UserLockErrorResumeHandler(activity, "", 500, "", recommend, "login"));
        errorResumeBuilder.append(new NotBindPhoneHandler<>(activity, 500, successCallBacks));
        errorResumeBuilder.append(new BindNewPhoneHandler<>(activity, getFragment()));
        errorResumeBuilder.append(new LoginCommonHandler<>(activity));
        errorResumeBuilder.append(identifyVerifyErrorResumeHandler);
        errorResumeBuilder.append(new YodaConfirmErrorResumeHandler(activity, successCallBacks, additionalCallbacks, "china_unicom", "login"));
        errorResumeBuilder.append(new UserRiskMonitorHandler<>(activity));
        // The head is cast to ErrorResumeHandler, so a ClassCastException follows if the chain's
        // head is of any other type.
        ErrorResumeHandler errorResumeHandler = (ErrorResumeHandler) errorResumeBuilder.head;

        Handler.HandlerBuilder exceptionBuilder = new Handler.HandlerBuilder<>();
        // Both exception handlers report through the same failedCallbacks.
        exceptionBuilder.append(new UnknownApiExceptionHandler(activity, failedCallbacks));
        exceptionBuilder.append(new UnknownExceptionHandler(activity, failedCallbacks));
        ExceptionHandler exceptionHandler = (ExceptionHandler) exceptionBuilder.head;

        // A second UnicomLoginCallback is made here; it behaves like the one given to the Yoda
        // handler, since both only hold this service.
        Observable observable = ObservableUtils.combineWithUuid(new UnicomLoginCallback(this));
        PassportObservableLoader loader = new PassportObservableLoader<>();
        loader.errorResumeHandler = errorResumeHandler;
        loader.exceptionHandler = exceptionHandler;
        // Binding to the activity's support fragment manager ties the loader to that activity's
        // lifecycle.
        loader.bindToLifecycle(activity.getSupportFragmentManager());
        loader.observable = observable;
        loader.successCallbacks(successCallBacks);
        loader.loadingMessage = com.meituan.passport.R.string.passport_login_loading;
        // start() runs last, after the observable, both handler chains, the success callbacks and
        // the loading message are set.
        loader.start();
    }

}
