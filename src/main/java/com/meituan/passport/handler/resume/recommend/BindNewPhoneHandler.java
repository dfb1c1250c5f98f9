/*
 * Turns two recommend-login API errors into a confirm dialog. The user can either switch to normal
 * login or fall back to SMS-code login using the phone number carried in the error data.
 * handleError parses the error's data payload, builds the message from the masked phone, shows the
 * dialog on the UI thread and returns completeSubject's observable, so the login stream stays open
 * instead of failing. Either dialog button completes completeSubject, which ends that stream. Any
 * other error, a missing fragment or non-recommend mode is passed on unchanged as
 * Observable.error.
 */
package com.meituan.passport.handler.resume.recommend;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.e_2;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.PassportTotalLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindNewPhoneData;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.login.fragment.presenter.DynamicLoginPresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * T is the login result type of the stream; nothing in this class calls onNext, so the returned
 * observable only completes or fails with the original error.
 */
public class BindNewPhoneHandler<T> extends ErrorResumeHandler<T> {
    /**
     * Stays null unless the constructor got a RecommendLoginFragment, and while it is null
     * handleError passes every error through.
     */
    public RecommendLoginFragment fragment;
    /**
     * Created eagerly so the observable returned by handleError exists before a button completes
     * it. After onCompleted the PublishSubject is terminated, so a later handleError on the same
     * instance returns an observable that completes at once.
     */
    public PublishSubject<T> completeSubject = PublishSubject.create();

    public BindNewPhoneHandler(FragmentActivity fragmentActivity, Fragment fragment) {
        super(fragmentActivity);
        // The cast is guarded, so any other fragment type only logs and leaves fragment null
        // rather than throwing ClassCastException.
        if (fragment instanceof RecommendLoginFragment) {
            this.fragment = (RecommendLoginFragment) fragment;
        } else {
            LoganManager.logTagged("BindNewPhoneErrorResumeHandler", "fragment = null", "");
        }
    }

    @Override
    public final Observable<T> handleError(final ApiException apiException, final FragmentActivity fragmentActivity) {
        String message;
        // Records whether this ran on the main thread; the dialog below is posted to the UI thread
        // in either case.
        LoganManager.logTagged("BindNewPhoneErrorResumeHandler.errorResume", "exception = " + (apiException != null ? apiException.toString() : ""), new StringBuilder("isMainThread = ").append(Utils.isMainThread()).toString());
        if (RecommendHelper.getInstance().isRecommendMode() && this.fragment != null) {
            // Only codes 101300 and 101312 with a non-empty data payload reach the dialog; any
            // other exception falls through to Observable.error below.
            if (apiException != null && (apiException.code == 101300 || apiException.code == 101312)) {
                if (!TextUtils.isEmpty(apiException.data)) {
                    final String viewName;
                    // The parsed object is dereferenced right away, so this path requires
                    // parseErrorData to return a BindNewPhoneData for non-empty data.
                    final BindNewPhoneData bindNewPhoneData = (BindNewPhoneData) Utils.parseErrorData(apiException, BindNewPhoneData.class);
                    final String otherLoginText = Utils.getString(R.string.passport_recommend_login_other_login_methods);
                    final String dynamicLoginText = Utils.getString(R.string.passport_recommend_login_try_dynamic_login);
                    String maskMobile = bindNewPhoneData.maskMobile;
                    // Adds a country prefix to non-domestic numbers. For example, countryCode
                    // "852" with maskMobile "5***1234" gives "+852 5***1234", while an empty code
                    // or "86" leaves the mask as it is.
                    if (!TextUtils.isEmpty(bindNewPhoneData.countryCode) && !TextUtils.equals("86", bindNewPhoneData.countryCode)) {
                        maskMobile = new StringBuilder("+").append(bindNewPhoneData.countryCode).append(" ").append(maskMobile).toString();
                    }
                    // viewName tags both the show event and the button-click metrics, so the two
                    // dialog variants report under different names.
                    if (apiException.code == 101300) {
                        message = String.format(Utils.getString(R.string.passport_recommend_dialog_bind_already), maskMobile);
                        viewName = "手机号绑定不一致弹窗";
                    } else {
                        String failPrefix = String.format(Utils.getString(R.string.passport_recommend_dialog_wechat_qq_fail_prefix), maskMobile);
                        if ("tencent".equals(null)) {
                            message = "QQ" + failPrefix;
                        } else {
                            message = "微信" + failPrefix;
                        }
                        viewName = "三方绑定不一致弹窗";
                    }
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.message = message;
                    builder.negativeText = otherLoginText;
                    builder.closeListener = new e_2(this, 13);
                    // The subject is completed before navigating, so the pending login stream ends
                    // before the normal login page opens.
                    builder.negativeListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindNewPhoneHandler.this.completeSubject.onCompleted();
                            LoginFunnelManager.getInstance().reportLoginClick(fragmentActivity, otherLoginText);
                            RecommendHelper.getInstance().jumpToNormalLogin(fragmentActivity);
                            MetricsUtil.reportRecommendDialogClick(viewName, "登录其他账号");
                        }
                    };
                    builder.positiveText = dynamicLoginText;
                    builder.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BindNewPhoneHandler.this.completeSubject.onCompleted();
                            LoginFunnelManager.getInstance().reportLoginClick(fragmentActivity, dynamicLoginText);
                            // The recommend fragment serves as both presenter arguments and is
                            // then given the new presenter, before any data is loaded.
                            DynamicLoginPresenter dynamicLoginPresenter = new DynamicLoginPresenter(BindNewPhoneHandler.this.fragment, BindNewPhoneHandler.this.fragment);
                            RecommendLoginFragment recommendLoginFragment = BindNewPhoneHandler.this.fragment;
                            if (recommendLoginFragment != null) {
                                recommendLoginFragment.presenter = dynamicLoginPresenter;
                            }
                            // The mobile parameter uses the raw masked number and country code
                            // from the error data, not the "+code" display string built for the
                            // message.
                            RecommendMobileParams recommendMobileParams = new RecommendMobileParams(true);
                            LoganManager.logTagged("BindNewPhoneErrorResumeHandler.errorResume", new StringBuilder("newPhoneData.maskMobile = ").append(bindNewPhoneData.maskMobile).toString(), new StringBuilder("newPhoneData.countryCode = ").append(bindNewPhoneData.countryCode).toString());
                            recommendMobileParams.mobile = new Param<>(new Mobile(bindNewPhoneData.maskMobile, bindNewPhoneData.countryCode));
                            recommendMobileParams.loginAuthTicket = new Param<>(RecommendHelper.getInstance().getTicket());
                            // loadData receives the parameters before triggerLogin starts the
                            // request.
                            dynamicLoginPresenter.loadData(recommendMobileParams);
                            dynamicLoginPresenter.triggerLogin();
                            // The SMS-fallback report and the SMS/voice flag depend on a saved
                            // error code under index 1; the total login failure below is reported
                            // either way.
                            if (!TextUtils.isEmpty(ErrorCodeUtil.getErrorCode(1))) {
                                Map<String, Object> buildRecommendLoginMetrics = RecommendLoginMonitor.buildRecommendLoginMetrics(false);
                                ExceptionReporter.report("recommend_login", "recommend_login_change_code", "降级成验证码", buildRecommendLoginMetrics);
                                MetricsUtil.reportEvent("biz_passport_recommend_login", buildRecommendLoginMetrics, 0.0d, buildRecommendLoginMetrics);
                                RecommendLoginMonitor.setSmsVoiceLogin(true);
                            }
                            PassportTotalLoginMonitor.reportLoginFailure();
                            MetricsUtil.reportRecommendDialogClick(viewName, "验证码登录");
                        }
                    };
                    builder.buttonStyle = 2;
                    builder.layoutId = R.layout.passport_recommend_center_dialog;
                    builder.showClose = true;
                    // Being non-cancelable, the dialog can't be dismissed by back press or an
                    // outside tap, only through its buttons or the close icon enabled by
                    // showClose.
                    final ConfirmDialog dialog = builder.build();
                    dialog.setCancelable(false);
                    // Showing the dialog is posted to the UI thread because handleError may be
                    // called off the main thread, and the show metric is sent only after show is
                    // requested.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show(fragmentActivity.getSupportFragmentManager(), "tryLoginDialog");
                            HashMap hashMap = new HashMap();
                            hashMap.put("viewName", viewName);
                            MetricsUtil.reportEvent("biz_passport_recommend_dialog_show", hashMap, 1.0d, hashMap);
                        }
                    });
                    // This module-view statistic is reported on the calling thread right away,
                    // whether or not the posted dialog has appeared yet.
                    LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
                    Objects.requireNonNull(funnelManager);
                    HashMap hashMap = new HashMap();
                    funnelManager.fillCommonParams(hashMap, "-999");
                    StatisticsUtils.reportModelViewWithParams(fragmentActivity, "b_group_0wverovc_mv", "c_edycunb", hashMap);
                    PublishSubject<T> publishSubject = this.completeSubject;
                    // completeSubject is assigned at construction, so the error fallback applies
                    // only if the public field was later set to null.
                    return publishSubject != null ? publishSubject.asObservable() : Observable.error(apiException);
                }
            }
            return Observable.error(apiException);
        }
        return Observable.error(apiException);
    }
}
