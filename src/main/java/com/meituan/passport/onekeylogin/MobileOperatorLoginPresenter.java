/*
 * Runs a one-tap carrier login in two stages. triggerLogin asks OperatorLoginUtil for an operator
 * token; on success, triggerLoginWithMeituan picks a network service by operator code ("0", "1" or
 * "2") and sends the token, phone number and app id to the server. loadDatas fills the view with
 * the phone label from OperatorLoginCenter, falling back to OperatorLoginDialogCenter. View
 * updates go through runOnMainThread and are skipped when getView() is null. Token failures are
 * handled in the anonymous callback and server failures in LoginFailedHandler; both send
 * user-facing errors through notifyLoginFail and file funnel and exception reports keyed by
 * operator code.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Config;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginMonitor;
import com.meituan.passport.interfaces.UMCLoginCallback;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.login.fragment.presenter.RecommendOperatorPresenter;
import com.meituan.passport.onekeylogin.callback.MobileOperatorLoginSuccessCallback;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogCenter;
import com.meituan.passport.onekeylogin.model.UmcLoginParams;
import com.meituan.passport.onekeylogin.service.MobileLoginService;
import com.meituan.passport.onekeylogin.service.TelecomLoginService;
import com.meituan.passport.onekeylogin.service.UnicomLoginService;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

public class MobileOperatorLoginPresenter extends BasePresenter<MobileOperatorLoginConstract.View> implements MobileOperatorLoginConstract.Presenter {
    /**
     * Set in the constructor and cleared by onViewDestroy, so callbacks that run after the view is
     * destroyed read null here; LoginFailedHandler checks it before its funnel reports.
     */
    public Fragment hostFragment;
    public Context context;
    /**
     * Holds the value returned by queryPhoneNumber, or the dialog center's fallback, and is what
     * the view is refreshed with.
     */
    public String operatorName;
    /**
     * Refreshed from operatorProvider on each server login; with no provider it keeps its previous
     * value (null at first) and is still sent as loginType.
     */
    public String appId;
    public static final int initialState = 0;

    public MobileOperatorLoginPresenter(Fragment fragment, MobileOperatorLoginConstract.View view) {
        super(view);
        hostFragment = fragment;
        // Taken from ContextSingleton rather than the fragment, so resource lookups in the
        // callbacks do not depend on the fragment being attached.
        context = ContextSingleton.context;
    }

    @Override
    public final void loadDatas() {
        operatorName = OperatorLoginCenter.INSTANCE.queryPhoneNumber();
        // A null or empty phone label falls back to the dialog center's value, which may itself be
        // empty.
        if (TextUtils.isEmpty(operatorName)) {
            operatorName = OperatorLoginDialogCenter.INSTANCE.operatorName;
        }
        // The copy freezes the value at posting time; the lambda would otherwise read the field
        // when it runs, after any later change.
        String finalOperatorName = operatorName;
        if (getView() != null) runOnMainThread(() -> getView().refreshSecurityPhoneView(finalOperatorName));
    }

    @Override
    public final void onViewDestroy() {
        super.onViewDestroy();
        hostFragment = null;
    }

    @Override
    public final void triggerLogin() {
        OperatorLoginUtil operatorLoginUtil = OperatorLoginUtil.getInstance(context);
        // Stays null when no operatorProvider is installed; triggerLoginWithMeituan then finds no
        // service and returns, and no token-failure exception report matches.
        String currentOperator = null;
        //获取currentOperator
        if (PassportPlugins.getInstance().operatorProvider != null) {
            currentOperator = PassportPlugins.getInstance().operatorProvider.getOperator();
            LoganManager.logTagged("MobileOperatorLoginPresenter.triggerLogin", "currentOperator is: ", currentOperator);
        }
        if (getView() != null) runOnMainThread(() -> getView().showLoading());
        String finalCurrentOperator = currentOperator;
        operatorLoginUtil.login(new UMCLoginCallback() {
            // Captured when the callback is built, just before login is called, so "time" measures
            // token latency in milliseconds.
            public long startTime = System.currentTimeMillis();
            private String operatorType = finalCurrentOperator;
            // Weak, so the pending callback does not keep the fragment alive; statistics that need
            // it are skipped once it is collected.
            public WeakReference<Fragment> fragmentRef = new WeakReference<>(hostFragment);

            @Override
            public final void onSuccess(UMCLoginCallback.UMCLoginResultBean umcLoginResultBean) {
                if(Config.isDebug())System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onSuccess[" + umcLoginResultBean + "]");
                LoganManager.logTagged("MobileOperatorLoginPresenter.triggerLogin", "operator login succeed", umcLoginResultBean.toString());
                // The view shows success once the token arrives, before the server login runs; a
                // server-side failure is handled by LoginFailedHandler.
                if (getView() != null) runOnMainThread(() -> getView().hideLoading());
                // Uses the operator code captured at trigger time, not a fresh provider lookup, so
                // the service matches the operator that issued the token.
                triggerLoginWithMeituan(umcLoginResultBean, operatorType);
                HashMap<String, Object> map = new HashMap<>();
                // For example, a start at 1000 ms and a success at 1350 ms give time 350.
                map.put("time", System.currentTimeMillis() - startTime);
                map.put("result", 1);
                map.put("status", context.getResources().getString(R.string.passport_return_success));
                map.put("operator_type", operatorType);
                Fragment fragment = fragmentRef.get();
                if(fragment != null) {
                    StatisticsUtils.reportModelViewWithParams(fragment, "b_0d3ud55g", "c_lfb1eao8", map);
                }
            }

            @Override
            public final void onFail(int errorCode, String errorMsg) {
                if(Config.isDebug())System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onFail[code:" + errorCode + ":errorMsg:" + errorMsg + "]");
                LoganManager.logTagged("MobileOperatorLoginPresenter.triggerLogin", "operator login fail", "code is: " + errorCode + ", msg is: " + errorMsg);
                if (getView() != null) {
                    // hideLoading is only queued when isViewValid() holds; otherwise the loading
                    // state is left alone.
                    Runnable failedStateRunnable = () -> getView().hideLoading();
                    if (isViewValid()) {
                        // 非主线程立即投递，主线程延迟 100ms 投递
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            BasePresenter.mainHandler.post(failedStateRunnable);
                        } else {
                            BasePresenter.mainHandler.postDelayed(failedStateRunnable, 100L);
                        }
                    }
                }
                StatisticsUtils.reportModelView(hostFragment, "b_w6b4hfry", "c_gdkxlx2v");
                // Code 102101 shows the generic IO-error text through showMessageView; every other
                // code goes to handleLoginFail with the operator's message.
                if (errorCode == 102101) {
                    if (getView() != null) {
                        runOnMainThread(() -> getView().showMessageView(R.string.passport_tips_io_error));
                    }
                } else {
                    notifyLoginFail(MobileOperatorLoginPresenter.this, errorMsg, errorCode);
                }
                Fragment fragment = fragmentRef.get();
                if(fragment != null) {
                    String operator = operatorLoginUtil.getOperatorName(operatorType);
                    // Unless the helper reports non-recommend mode, the operator label becomes
                    // "-999". The outflow report is skipped in recommend mode, while the failure
                    // report is sent whenever the fragment is still alive.
                    if(!RecommendHelper.getInstance().isNotRecommendMode()) {
                        operator = "-999";
                    }
                    if(!RecommendHelper.getInstance().isRecommendMode()) {
                        LoginFunnelManager.getInstance().reportOutflow(fragment.getActivity(), operator, "login");
                    }
                    LoginFunnelManager.getInstance().reportFailure(fragment.getActivity(), errorCode, operator, "login");
                }

                // 上报一键登录获取 token 失败信息
                if (TextUtils.equals(operatorType, "0")) {
                    // Each of the three known codes reports code and message under its own module;
                    // any other operatorType, including null, reports nothing.
                    HashMap<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("code", errorCode);
                    errorInfo.put("message", errorMsg);
                    ExceptionReporter.report("chinatelecom_login", "chinatelecom_login_get_token_failed", "获取 token 失败", errorInfo);
                } else if (TextUtils.equals(operatorType, "1")) {
                    HashMap<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("code", errorCode);
                    errorInfo.put("message", errorMsg);
                    ExceptionReporter.report("chinamobile_login", "chinamobile_login_get_token_failed", "获取 token 失败", errorInfo);
                } else if (TextUtils.equals(operatorType, "2")) {
                    HashMap<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("code", errorCode);
                    errorInfo.put("message", errorMsg);
                    ExceptionReporter.report("newchinaunicom_login", "newchinaunicom_login_get_token_failed", "获取 token 失败", errorInfo);
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis() - startTime);
                // Same event and page as the success report, with result 0 instead of 1 and the
                // failure status text.
                map.put("result", 0);
                map.put("status", context.getResources().getString(R.string.passport_return_fail));
                map.put("operator_type", operatorType);
                Fragment reportFragment = fragmentRef.get();
                if(reportFragment != null) {
                    StatisticsUtils.reportModelViewWithParams(reportFragment, "b_0d3ud55g", "c_lfb1eao8", map);
                }
            }
        });
    }

    /**
     * Maps the operator code to a login service, fills its parameters from the token result and
     * sends it; results arrive through MobileOperatorLoginSuccessCallback or LoginFailedHandler.
     */
    private void triggerLoginWithMeituan(UMCLoginCallback.UMCLoginResultBean umcLoginResultBean, String currentOperator) {
        NetWorkService<UmcLoginParams, User> umcService = null;
        if (TextUtils.equals(currentOperator, "1")) {
            //移动
            umcService = new MobileLoginService();
        } else if (TextUtils.equals(currentOperator, "0")) {
            //电信
            umcService = new TelecomLoginService();
        } else if (TextUtils.equals(currentOperator, "2")) {
            //联通
            umcService = new UnicomLoginService();
        }
        // An unknown or null code only logs; no message is shown, and loading was already hidden
        // in onSuccess.
        if (umcService == null) {
            LoganManager.logTagged("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "umcService is null", "");
            return;
        }
        if (PassportPlugins.getInstance().operatorProvider != null) {
            appId = PassportPlugins.getInstance().operatorProvider.getAppId();
        }
        UmcLoginParams umcLoginParams = new UmcLoginParams();
        // The access token travels in catePage and the operator-reported user name in phoneNo.
        umcLoginParams.catePage = new Param<>(umcLoginResultBean.accessToken);
        umcLoginParams.phoneNo = new Param<>(umcLoginResultBean.userName);
        umcLoginParams.extraParam = new Param<>(umcLoginResultBean.extraInfo);
        umcLoginParams.loginType = new Param<>(appId);
        umcLoginParams.operatorType = new Param<>(currentOperator);
        umcService.setParams(umcLoginParams);
        // The fragment is read at send time, so after onViewDestroy both the container and the
        // success callback receive null.
        umcService.setContainer(hostFragment);
        // The success callback gets the operator's name from OperatorLoginUtil, not the raw code.
        umcService.setSuccessCallBacks(new MobileOperatorLoginSuccessCallback(hostFragment, OperatorLoginUtil.getInstance(context).getOperatorName(currentOperator)));
        umcService.setFailedCallbacks(new LoginFailedHandler(this, currentOperator));
        umcService.send();
    }

    /**
     * Static so both the token callback and LoginFailedHandler can call it; if the
     * view is null, nothing is shown.
     */
    public static void notifyLoginFail(MobileOperatorLoginPresenter presenter, String msg, int code) {
        // Logs the current view and whether it is a RecommendOperatorPresenter.MobileProxyView,
        // before the null check.
        LoganManager.logTagged("notifyLoginFail", "getView = " + presenter.getView(), "getView() = " + (presenter.getView() instanceof RecommendOperatorPresenter.MobileProxyView));
        if(presenter.getView() != null) {
            // getView() is read again inside the lambda, when it runs on the main thread, not at
            // posting time.
            presenter.runOnMainThread(() -> presenter.getView().handleLoginFail(msg, code));
        }
    }

    /**
     * Handles server-side login failures: it decides whether the user sees a message and files
     * statistics, funnel and per-operator exception reports based on the error code.
     */
    static class LoginFailedHandler implements FailedCallbacks {
        public final String operator;
        public final MobileOperatorLoginPresenter presenter;

        public LoginFailedHandler(MobileOperatorLoginPresenter mobileOperatorLoginPresenter, String currentOperator) {
            this.presenter = mobileOperatorLoginPresenter;
            this.operator = currentOperator;
        }

        @Override
        public final boolean failed(ApiException apiException, boolean isSendSucceed) {
            // Computed once and used only for the funnel reports; it becomes "-999" unless the
            // helper reports non-recommend mode.
            String operatorName = OperatorLoginUtil.getInstance(this.presenter.context).getOperatorName(this.operator);
            if (!RecommendHelper.getInstance().isNotRecommendMode()) {
                operatorName = "-999";
            }
            // Code 2 only files the module-view report: no message and no group report. Since the
            // later blocks test only for non-null, it still reaches the funnel and exception
            // reports.
            if (apiException != null && apiException.code == 2) {
                StatisticsUtils.reportModelView(this.presenter.hostFragment, "b_w6b4hfry", "c_gdkxlx2v");
            } else if (apiException != null) {
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLoginWithMeituan:failed" + apiException);
                }
                // Code 101235 suppresses the user message, but the statistics below are still
                // filed.
                if (apiException.code != 101235) {
                    MobileOperatorLoginPresenter.notifyLoginFail(this.presenter, apiException.getMessage(), apiException.code);
                }
                if (this.presenter.hostFragment != null) {
                    FragmentActivity activity = this.presenter.hostFragment.getActivity();
                    int code = apiException.code;
                    // Skipped in recommend mode. operator_type here is read from the provider at
                    // failure time, not from this.operator.
                    if (!RecommendHelper.getInstance().isRecommendMode()) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", code);
                        map.put("status", "一键登录");
                        map.put("type", "登录");
                        if (PassportPlugins.getInstance().operatorProvider != null) {
                            map.put("operator_type", PassportPlugins.getInstance().operatorProvider.getOperator());
                        } else {
                            map.put("operator_type", "");
                        }
                        map.put("pagekey", "c_lfb1eao8");
                        StatisticsUtils.reportModelViewWithParams(activity, "b_group_p25cisyq_mv", "c_lfb1eao8", map);
                    }
                }
            }
            if (apiException != null && this.presenter.hostFragment != null) {
                // Codes 401 to 405 inclusive are left out of the failure report; for example 400
                // and 406 are reported and 403 is not.
                if (apiException.code < 401 || apiException.code > 405) {
                    LoginFunnelManager.getInstance().reportFailure(this.presenter.hostFragment.getActivity(), apiException.code, operatorName, "-999");
                }
                int code = apiException.code;
                // Below 401 an outflow is always reported; 401 to 405 never; above 405 only when
                // the code is not 121048 or 101157 and PassportExceptionUtil does not exclude it.
                // Code 2, for instance, is reported.
                if (code < 401 || (code > 405 && code != 121048 && code != 101157 && !PassportExceptionUtil.isExcludedFromFunnel(code))) {
                    LoginFunnelManager.getInstance().reportFailureOutflow(this.presenter.hostFragment.getActivity(), operatorName, "-999", apiException.code);
                }
            }
            // Uses the same 401 to 405 exclusion. In this file the handler is only built after a
            // service was chosen, so operator is "0", "1" or "2" here.
            if (apiException != null && (apiException.code < 401 || apiException.code > 405)) {
                // 101144、101135 视为风控拒绝
                boolean riskRejected = apiException.code == 101144 || apiException.code == 101135;
                switch (this.operator) {
                    case "0":
                        if (riskRejected) {
                            ExceptionReporter.report("chinatelecom_login", "chinatelecom_login_risk_rejection", "风控拒绝", ChinaTelecomLoginMonitor.buildErrorParams(apiException));
                        } else {
                            ExceptionReporter.report("chinatelecom_login", "chinatelecom_login_other", "其他", ChinaTelecomLoginMonitor.buildErrorParams(apiException));
                        }
                        break;
                    case "1":
                        if (riskRejected) {
                            ExceptionReporter.report("chinamobile_login", "chinamobile_login_risk_rejection", "风控拒绝", ChinaMobileLoginMonitor.buildErrorParams(apiException));
                        } else {
                            ExceptionReporter.report("chinamobile_login", "chinamobile_login_other", "其他", ChinaMobileLoginMonitor.buildErrorParams(apiException));
                        }
                        break;
                    case "2":
                        if (riskRejected) {
                            ExceptionReporter.report("newchinaunicom_login", "newchinaunicom_login_risk_rejection", "风控拒绝", ChinaUnicomLoginMonitor.buildErrorParams(apiException));
                        } else {
                            ExceptionReporter.report("newchinaunicom_login", "newchinaunicom_login_other", "其他", ChinaUnicomLoginMonitor.buildErrorParams(apiException));
                        }
                        break;
                    default:
                        break;
                }
            }
            String emptyMessage = "";
            // Every call is logged, with an empty detail string when apiException is null.
            LoganManager.logTagged("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "login failed", apiException != null ? apiException.toString() : emptyMessage);
            // Every path returns false.
            return false;
        }
    }
}
