/*
 * Completes an SMS-code login after the code has been verified. execute checks the verification
 * result, builds a chain of error-resume handlers and an exception handler, and loads a user
 * observable made from MobileLoginTask through PassportObservableLoader. The result and source
 * arrive through the constructor, while params, container and callbacks come from the inherited
 * setters before send. Without a live activity or an SmsVerifyResult, execute returns without
 * calling any callback.
 */
package com.meituan.passport.service;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.IdentifyVerifyErrorResumeHandler;
import com.meituan.passport.handler.resume.ReopenErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonHandler;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.pojo.response.SmsVerifyResult;
import com.meituan.passport.successcallback.DynamicLoginSuccessCallback;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class MobileLoginServiceV3Service extends NetWorkService<DynamicLoginParams, User> {

    /**
     * Must be an SmsVerifyResult for execute to proceed; its action picks the default success
     * callback and the loading text, where 3 gives the signup wording.
     */
    public SmsResult smsResult;

    /**
     * Passed to the reopen and lock handlers; DynamicLoginService supplies its loginType here.
     */
    public String source;

    public MobileLoginServiceV3Service(SmsResult result, String source) {
        this.smsResult = result;
        this.source = source;
    }

    @Override
    public final void execute() {
        SuccessCallBacks successCallback = successCallBacks;
        FragmentActivity activity = getActivity();
        boolean countryCodeEnable = PassportConfig.isCountryCodeEnabled();
        if (activity == null || smsResult == null || !(smsResult instanceof SmsVerifyResult)) {
            return;
        }
        // Without a caller-supplied success callback, a DynamicLoginSuccessCallback built from the
        // result's action is used for the loader. The handlers below still receive the
        // successCallBacks field itself, which is null in that case.
        if (successCallback == null) {
            successCallback = new DynamicLoginSuccessCallback(activity, smsResult.action);
        }
        params.releaseParams();
        // In recommend mode, the reopen and lock handlers are given "-999" instead of "dynamic".
        String loginType = RecommendHelper.getInstance().isRecommendMode() ? "-999" : "dynamic";
        // 收集可能发生的错误，等待用户处理
        ErrorResumeHandler errorResumeHandler;
        // The needIdentifyConfirm extra decides whether the identity handler also receives the
        // mobile number, country code, "dynamic" and the success callbacks.
        if (params.getExtra("needIdentifyConfirm") != null) {
            errorResumeHandler = new IdentifyVerifyErrorResumeHandler(
                    activity,
                    params.mobile.getValue().number,
                    params.mobile.getValue().countryCode,
                    "dynamic",
                    successCallBacks,
                    params.getActionType());
        } else {
            errorResumeHandler = new IdentifyVerifyErrorResumeHandler(activity, params.getActionType());
        }
        // Handlers are appended in this order and the loader receives only the builder's head. The
        // lock handler is given 200, the same code that the exception handler below receives.
        Handler.HandlerBuilder builder = new Handler.HandlerBuilder<>();
        builder.append(new ReopenErrorResumeHandler(
                activity,
                successCallBacks,
                additionalCallbacks,
                params.mobile,
                source,
                loginType,
                params.getActionType()));
        builder.append(new UserLockErrorResumeHandler(
                activity,
                params.mobile,
                200,
                source,
                loginType, params.getActionType()));
        builder.append(errorResumeHandler);
        builder.append(new YodaConfirmErrorResumeHandler(
                activity,
                successCallBacks,
                additionalCallbacks,
                "dynamic", params.getActionType()));
        builder.append(new LoginCommonHandler<>(activity));
        builder.append(new UserRiskMonitorHandler<>(activity));
        ErrorResumeHandler head = (ErrorResumeHandler) builder.head;


        // The sms_login config value, the country-code flag and 1 are handed to MobileLoginTask,
        // and combineWithUuid turns the task into the observable the loader loads.
        String FPGroup = LoginDynamicConfigUtil.getInstance().getConfig("sms_login");
        Observable userObservable = ObservableUtils.combineWithUuid(
                new MobileLoginTask(this, countryCodeEnable, FPGroup, 1));

        PassportObservableLoader<User> loader = new PassportObservableLoader<>();
        loader.errorResumeHandler = head;
        // Errors that reach the exception handler go to the unknown-API and unknown-exception
        // handlers, both wired to the failedCallbacks held when execute runs.
        loader.exceptionHandler = createExceptionHandlerWithCode(activity, 200);
        loader.setFragmentManager(activity.getSupportFragmentManager());
        loader.loadData = userObservable;
        loader.setSuccessCallback(successCallback);
        // Unlike DynamicLoginService, the wording here follows the verification result's action
        // rather than operateType.
        loader.loadingResId = smsResult.action == 3 ? com.meituan.passport.R.string.passport_signup_loading : com.meituan.passport.R.string.passport_login_loading;
        loader.load();
    }

}
