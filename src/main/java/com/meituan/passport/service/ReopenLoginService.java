/*
 * Sends a userReopen request built from the params map and the OneParam string value, plus the
 * second value that combineWithUuid supplies. Failures pass through a chain of resume handlers.
 * The Yoda SDK handler's yodaSuccess callback rebuilds the same request with the code and message
 * it is given. Phone, country code, token, bizType and scene come from the constructor and only
 * feed the handlers, while the loader delivers the resulting User to successCallBacks.
 */
package com.meituan.passport.service;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.IdentifyVerifyErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;
import rx.functions.Func2;

public class ReopenLoginService extends NetWorkService<OneParam<String>, User> {

    public String bizType;

    public String scene;

    /**
     * Phone goes to the lock and identity handlers, countryCode only to the identity handler, and
     * token only to the lock handler.
     */
    @Nullable
    public String phone;

    @Nullable
    public String countryCode;

    @Nullable
    public String token;

    public ReopenLoginService(String phone, String countryCode, String token, String bizType, String scene) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.token = token;
        this.bizType = bizType;
        this.scene = scene;
    }

    @Override
    public final void execute() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The first attempt sends an empty code and message, and passes fp last.
        Observable userObservable = ObservableUtils.combineWithUuid(
                new Func2() {
                    @Override
                    public final Object call(Object s, Object fp) {
                        return NetUtils.getApi().userReopen(params.buildParamMap(), (String) params.param.getValue(), "", "", (String) fp);
                    }
                });

        YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks<User> yodaCallbacks =
                new YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks<User>() {
                    @Override
                    public final Observable<User> yodaSuccess(final String code, final String message) {
                        return ObservableUtils.combineWithUuid(
                                new Func2() {
                                    @Override
                                    public final Object call(Object s, Object fp) {
                                        return NetUtils.getApi().userReopen(params.buildParamMap(), (String) params.param.getValue(), code, message, (String) fp);
                                    }
                                });
                    }
                };

        // The Yoda SDK handler is appended first, and the lock handler is given 100 where the SMS
        // login path uses 200.
        Handler.HandlerBuilder builder = new Handler.HandlerBuilder<>();
        builder.append(new YodaConfirmSDKErrorResumeHandler<>(activity, yodaCallbacks, bizType, scene));
        builder.append(new UserLockErrorResumeHandler(activity, phone, 100, token, bizType, scene));
        builder.append(new IdentifyVerifyErrorResumeHandler(activity, phone, countryCode, bizType, successCallBacks, scene));
        builder.append(new YodaConfirmErrorResumeHandler(activity, successCallBacks, additionalCallbacks, bizType, scene));
        ErrorResumeHandler head = (ErrorResumeHandler) builder.head;

        PassportObservableLoader<User> loader = new PassportObservableLoader<>();
        loader.errorResumeHandler = head;
        // Errors that reach the exception handler go to the activity exception handlers, which
        // report to the failedCallbacks held when execute ran.
        loader.exceptionHandler = createActivityExceptionHandler(activity);
        loader.setFragmentManager(activity.getSupportFragmentManager());
        loader.loadData = userObservable;
        loader.setSuccessCallback(successCallBacks);
        loader.loadingResId = com.meituan.passport.R.string.passport_reopen_loading;
        loader.load();
    }
}
