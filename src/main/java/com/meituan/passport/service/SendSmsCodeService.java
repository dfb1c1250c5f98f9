/*
 * Sends an SMS verification code for the mobile number in SmsParams by one of two routes. With no
 * request code and an attached activity, execute builds resume and exception handler chains,
 * encrypts the number and starts a loader whose request is an SmsCodeApplyFunc. Otherwise it
 * delegates to the SmsService send-code service it created. The service registers itself as that
 * send-code service's callbacks, and success and failed forward to the caller's callbacks only
 * while an activity is attached.
 */
package com.meituan.passport.service;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.encryption.EncryptionUtils;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.CallbackExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.PageDataYodaErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonHandler;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.outer.SendCodeCallback;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.successcallback.PageDataPraseCallback;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.yoda.SmsService;

import rx.Observable;

/**
 * 发送短信验证码.SmsParams为请求参数SmsResult为请求成功返回的数据
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SendSmsCodeService extends NetWorkService<SmsParams, SmsResult> implements SmsService.SmsCallbacks {
    /**
     * Created anew on each execute that takes the apply route; it wraps a SendCodeCallback bound
     * to this service.
     */
    public PageDataPraseCallback pageDataCallback;

    /**
     * Copied from params in execute before the request is built; SmsCodeApplyFunc reads it at call
     * time to send 1 or 0.
     */
    public boolean needConfirm;
    /**
     * Created on every execute, even when the apply route is taken, so its callbacks always point
     * at this instance.
     */
    public SmsService.SendCodeService sendCodeService;

    @Override
    public final void execute() {
        FragmentActivity activity = getActivity();
        sendCodeService = (SmsService.SendCodeService) SmsService.create(getActivity(), params, 1);
        sendCodeService.callbacks = this;
        // TextUtils.isEmpty treats null as empty, so a missing or empty request code plus an
        // activity picks the apply route; a non-empty code or a null activity goes to sendCode.
        if (TextUtils.isEmpty(params.requestCode.getParam()) && activity != null) {
            needConfirm = params.needConfirm.getParam();

            int sequence = Utils.getRequestSequence();

            int scene;
            // Scene is 2 when the params carry a fromOrderFragment key or recommendations are
            // enabled; for example, recommendations off and no key gives 1.
            if (params.getKeyedParam("fromOrderFragment") != null || PassportConfig.isRecommendEnabled()) {
                scene = 2;
            } else {
                scene = 1;
            }

            Handler.HandlerBuilder resumeHandlerBuilder = new Handler.HandlerBuilder<>();
            resumeHandlerBuilder.append(new PageDataYodaErrorResumeHandler(activity));
            resumeHandlerBuilder.append(new LoginCommonHandler<>(activity));
            resumeHandlerBuilder.append(new UserRiskMonitorHandler<>(activity));
            // The builder's head is used as the loader's entry point and cast to
            // ErrorResumeHandler, so whatever sits there must be one.
            ErrorResumeHandler pageDataYodaErrorResumeHandler = (ErrorResumeHandler) resumeHandlerBuilder.head;

            Handler.HandlerBuilder exceptionHandlerBuilder = new Handler.HandlerBuilder<>();
            // The specific API codes are listed on the first exception handler, then 200 on the
            // next, then the general handler; the head is cast to ExceptionHandler for the loader.
            exceptionHandlerBuilder.append(new CallbackExceptionHandler(activity, failedCallbacks, 101012, 101089, 101090, 101039, 101040));
            exceptionHandlerBuilder.append(new UnknownApiExceptionHandler(activity, failedCallbacks, 200));
            exceptionHandlerBuilder.append(new UnknownExceptionHandler(activity, failedCallbacks));
            ExceptionHandler exceptionHandler = (ExceptionHandler) exceptionHandlerBuilder.head;

            // Only the number is encrypted; SmsCodeApplyFunc reads the country code from params
            // separately.
            String encryptedNumber = EncryptionUtils.encrypt(params.mobile.getParam().number);
            LoganManager.log("com.meituan.passport.service.SendSmsCodeService.start", "loginAuthConfirm = " + params.loginAuthConfirm, "");
            // The func keeps a reference to this service, so needConfirm and params are read when
            // the request runs, not copied here.
            Observable<SmsResult> observable = ObservableUtils.combineWithUuid(new SmsCodeApplyFunc(this, encryptedNumber, sequence, scene));
            pageDataCallback = new PageDataPraseCallback(new SendCodeCallback(this, 2));
            PassportObservableLoader<SmsResult> loader = new PassportObservableLoader<>();
            loader.exceptionHandler = exceptionHandler;
            loader.errorResumeHandler = pageDataYodaErrorResumeHandler;
            loader.dobar(activity.getSupportFragmentManager());
            loader.observable = observable;
            loader.setSuccessCallback(pageDataCallback);
            // All loader fields are assigned before load, which starts the request.
            loader.load();
        } else {
            sendCodeService.sendCode();
        }
    }

    @Override
    public final void setParams(SmsParams param) {
        this.params = ((SmsParams) param);
    }

    @Override
    public final boolean failed(ApiException e) {
        FailedCallbacks failedCallbacks = this.failedCallbacks;
        // Returns true, meaning handled, when no activity is attached or no failure callbacks are
        // set, so the error stops here; otherwise the callbacks decide, called with false.
        return getActivity() == null || failedCallbacks == null || failedCallbacks.failed(e, false);
    }

    @Override
    public final void success(SmsResult data) {
        SuccessCallBacks<SmsResult> successCallBacks = this.successCallBacks;
        // The result is dropped when the activity is gone or no success callbacks are set.
        if (getActivity() != null && successCallBacks != null) {
            successCallBacks.onSuccess(data);
        }
    }

    /**
     * Has the same shape as SmsService.SmsCallbacks, but the class implements that interface, not
     * this nested one.
     */
    public interface SmsCallbacks {
        void success(SmsResult data);

        /**
         * @return true 表示已经处理 false表示没处理
         */
        boolean failed(ApiException e);
    }
}
