/*
 * Sends an SMS login code. execute builds SmsParams from the mobile number and login type, creates
 * an SmsService.SendCodeService that reports back to this service, then starts a loader whose
 * results pass through PageDataPraseCallback. success forwards results to successCallBacks; failed
 * defers to failedCallbacks, and returns true when the activity or failedCallbacks is missing.
 */
package com.meituan.passport.service;

import androidx.fragment.app.FragmentActivity;

import com.meituan.longcat.android.init.SmsResultFunctions;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.outer.SendCodeCallback;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.successcallback.PageDataPraseCallback;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.yoda.SmsService;

import rx.Observable;

public class BPSendSmsCodeService extends NetWorkService<MobileParams, SmsResult> implements SmsService.SmsCallbacks {

    public PageDataPraseCallback pageDataCallback;
    public SmsService.SendCodeService sendCodeService;
    public SmsParams smsParams;

    public BPSendSmsCodeService() {
        // Every result of the loader reaches pageDataCallback, which wraps a SendCodeCallback
        // built around this service.
        this.pageDataCallback = new PageDataPraseCallback(new SendCodeCallback(this, 1));
    }

    @Override
    public final boolean failed(ApiException exception) {
        // The boolean passed to failedCallbacks is always false here.
        return this.getActivity() == null || this.failedCallbacks == null || this.failedCallbacks.failed(exception, false);
    }

    @Override
    public final void execute() {
        final FragmentActivity activity = this.getActivity();
        this.smsParams = new SmsParams();
        // params is dereferenced before the activity check, so it must be set before execute is
        // called.
        this.smsParams.mobile = this.params.mobile;
        this.smsParams.booleanParam = new Param(false);
        this.smsParams.addExtraParam("loginType", this.params.getLoginType());
        // The SMS service and its callbacks are set up before the activity check, so this happens
        // even when the activity is finishing.
        this.sendCodeService = (SmsService.SendCodeService) SmsService.create(
                this.getActivity(),
                this.smsParams,
                1);
        if (null != this.sendCodeService) {
            this.sendCodeService.callbacks = this;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseParams smsParams = this.smsParams;
        // When smsParams has no loginType Param, the exception handler gets an empty string.
        Param loginTypeParam = null != smsParams ? smsParams.getLoginType() : null;
        String loginType = null != loginTypeParam ? (String) loginTypeParam.value() : "";
        // Only emissions that pass the extractor filter reach the map and switchMap stages, so a
        // response filtered out there produces no success callback.
        Observable observable = ObservableUtils.combineWithUuid(new androidx.camera.camera2.internal.compat.workaround.b_2(this, 23))
                .filter(SmsResultFunctions.YODA_REQUEST_CODE_EXTRACTOR)
                .map(SmsResultFunctions.OBSERVABLE_PASSTHROUGH)
                .switchMap(SmsResultFunctions.ERROR_HANDLER);
        PassportObservableLoader passportObservableLoader = new PassportObservableLoader<>();
        // The only error-resume handler is the risk-monitor handler; other errors go to the
        // exception handler built with loginType.
        passportObservableLoader.errorResumeHandler = new UserRiskMonitorHandler<>(activity);
        passportObservableLoader.exceptionHandler = this.createExceptionHandlerWithMessage(activity, loginType);
        passportObservableLoader.setFragmentManager(activity.getSupportFragmentManager());
        passportObservableLoader.observable = observable;
        passportObservableLoader.setSuccessCallBacks(this.pageDataCallback);
        passportObservableLoader.start();
    }

    @Override
    public final void success(SmsResult smsResult) {
        SuccessCallBacks<SmsResult> callbacks = this.successCallBacks;
        // The result is dropped when the activity is gone or no success callback is set.
        if (this.getActivity() == null || callbacks == null) {
            return;
        }
        callbacks.onSuccess(smsResult);
    }
}
