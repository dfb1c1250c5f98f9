/*
 * Runs the bind-mobile dynamic login. It builds an error-resume chain labelled with sourceTag,
 * bizTag and the params' action type, then starts a loader on BindMobileLoginFunc combined with a
 * uuid. Acting as PhoneBindedErrorResumeHandler's callback, it re-runs the same login on each
 * value the handler's confirmation observable emits.
 */
package com.meituan.passport.service;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.IdentifyVerifyErrorResumeHandler;
import com.meituan.passport.handler.resume.PhoneBindedErrorResumeHandler;
import com.meituan.passport.handler.resume.ReopenErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class BindMobileLoginService extends NetWorkService<DynamicLoginParams, User> implements PhoneBindedErrorResumeHandler.Callback {
    /**
     * Callers set sourceTag and bizTag before execute; they flow into the handlers and the
     * exception handler, and may be null.
     */
    public String sourceTag;

    public String bizTag;

    @Override
    public final void execute() {
        final FragmentActivity activity = getActivity();
        // Read before the guard and never replaced by a default, so the handlers and the loader
        // all get whatever the caller set, possibly null.
        SuccessCallBacks<User> targetCallbacks = successCallBacks;
        if (activity == null || params == null) {
            return;
        }
        Handler.HandlerBuilder handlerBuilder = new Handler.HandlerBuilder<>();
        handlerBuilder.append(new ReopenErrorResumeHandler(activity, targetCallbacks, additionalCallbacks, params.mobile, sourceTag, bizTag, params.getActionType()));
        // Unlike the other handlers, this one takes the raw number from params.mobile.value(), so
        // the mobile Param must hold a value; 700 is passed as given.
        handlerBuilder.append(new UserLockErrorResumeHandler(activity, params.mobile.value().number, 700, sourceTag, bizTag, params.getActionType()));
        // Passing this as the callback lets the handler call confirm to retry the login.
        handlerBuilder.append(new PhoneBindedErrorResumeHandler(activity, this, bizTag, params.getActionType()));
        handlerBuilder.append(new IdentifyVerifyErrorResumeHandler(activity, bizTag, targetCallbacks, params.getActionType()));
        handlerBuilder.append(new YodaConfirmErrorResumeHandler(activity, successCallBacks, additionalCallbacks, bizTag, false, params.getActionType()));
        ErrorResumeHandler errorHandler = (ErrorResumeHandler) handlerBuilder.head;


        Observable observable = ObservableUtils.combineWithUuid(new BindMobileLoginFunc(this));

        PassportObservableLoader passportObservableLoader = new PassportObservableLoader<>();
        passportObservableLoader.errorResumeHandler = errorHandler;
        passportObservableLoader.exceptionHandler = createExceptionHandlerWithMessage(activity, bizTag);
        passportObservableLoader.setFragmentManager(activity.getSupportFragmentManager());
        passportObservableLoader.observable = observable;
        // Assigned straight to the loader field instead of going through setSuccessCallBacks.
        passportObservableLoader.successCallBacks = targetCallbacks;
        passportObservableLoader.start();
    }

    @Override
    public final Observable<User> confirm(Observable<Integer> yodaProxy) {
        // Each value from yodaProxy starts a new login request; switchMap unsubscribes from an
        // earlier request still in flight when a new value arrives.
        return yodaProxy
                .switchMap(new BindMobileLoginFunc(this));
    }
}
