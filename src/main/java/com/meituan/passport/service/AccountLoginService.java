/*
 * Runs account login. It builds a chain of error-resume handlers, makes sure a success callback
 * exists, and starts a PassportObservableLoader on the login request combined with a uuid.
 * Recommend mode changes the business type that some handlers receive.
 */
package com.meituan.passport.service;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.IdentifyVerifyErrorResumeHandler;
import com.meituan.passport.handler.resume.ReopenErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneHandler;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.successcallback.AccountLoginSuccessCallback;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AccountLoginService extends NetWorkService<AccountLoginParams, User> {

    @Override
    public final void execute() {
        final FragmentActivity activity = getActivity();
        // With no activity or params the call returns quietly, and no callback fires.
        if (activity == null || params == null) {
            return;
        }

        // This instance goes only to the Yoda SDK handler; the request observable below is built
        // from a separate AccountLoginFunc.
        final AccountLoginFunc accountLoginFunc = new AccountLoginFunc(this);
        // In recommend mode the first three handlers get "-999" as the business type, while
        // YodaConfirmErrorResumeHandler always gets "account".
        final String businessType = RecommendHelper.getInstance().isRecommendMode() ? "-999" : "account";

        // Handlers are appended in this order, and the chain read from the builder's head is cast
        // to ErrorResumeHandler, so the handler there must be of that type.
        Handler.HandlerBuilder handlerBuilder = new Handler.HandlerBuilder<>();
        handlerBuilder.append(new YodaConfirmSDKErrorResumeHandler<>(activity, accountLoginFunc, businessType, "login"));
        handlerBuilder.append(new ReopenErrorResumeHandler(
                activity,
                successCallBacks,
                additionalCallbacks,
                params.mobile,
                "",
                businessType,
                "login"
        ));
        // The 100 passed here is the same value given to NotBindPhoneHandler and
        // createExceptionHandlerWithCode below.
        handlerBuilder.append(new UserLockErrorResumeHandler(activity, params.mobile,
                100, "", businessType, "login"));
        handlerBuilder.append(new IdentifyVerifyErrorResumeHandler(
                activity,
                params.mobile,
                successCallBacks
        ));
        handlerBuilder.append(new YodaConfirmErrorResumeHandler(activity, successCallBacks, additionalCallbacks, "account", "login"));
        // 推荐登录相关错误处理
        handlerBuilder.append(new LoginCommonHandler<>(activity));
        handlerBuilder.append(new NotBindPhoneHandler<>(activity, 100, successCallBacks));
        handlerBuilder.append(new UserRiskMonitorHandler<>(activity));
        ErrorResumeHandler errorResumeHandler = (ErrorResumeHandler) handlerBuilder.head;

        SuccessCallBacks<User> callBacks = successCallBacks;
        // When the caller set no callback, a default AccountLoginSuccessCallback is created and
        // stored through setSuccessCallBacks, so the service field holds it from then on.
        if (callBacks == null) {
            callBacks = new AccountLoginSuccessCallback(activity);
            setSuccessCallBacks(callBacks);
        }

        Observable observable =
                ObservableUtils.combineWithUuid(new AccountLoginFunc(this));

        // Every loader field is set before start runs, because start uses them; the loader also
        // shows the login loading text from loadingTextRes.
        PassportObservableLoader loader = new PassportObservableLoader<>();
        loader.errorResumeHandler = errorResumeHandler;
        loader.exceptionHandler = createExceptionHandlerWithCode(activity, 100);
        loader.setFragmentManager(activity.getSupportFragmentManager());
        loader.observable = observable;
        loader.setSuccessCallBacks(callBacks);
        loader.loadingTextRes = com.meituan.passport.R.string.passport_login_loading;
        loader.start();
    }
}
