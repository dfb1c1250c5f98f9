/*
 * Drives an account-and-password login for a fragment: loadData stores AccountLoginParams, and
 * triggerLogin hands them to the account-login network service along with a new success callback
 * and a shared failure callback. The failure callback records funnel and login-fail statistics. It
 * treats code 101005 as a wrong password that is counted, reported and sent to the view on the
 * main thread, and for other codes it reports or closes the funnel depending on exclusion lists.
 * LoginCallback records the mobile number and success statistics before deferring to its parent.
 * onViewDestroy drops the fragment reference, after which failures skip all of this handling.
 */
package com.meituan.passport.login.fragment.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.AccountLoginSuccessCallback;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.passport.utils.StatisticsUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public class AccountLoginPresenter extends BasePresenter<LoginConstruct.View> implements LoginConstruct.Presenter {
    public AccountLoginParams params;
    public Fragment fragment;
    /**
     * One instance is shared by every triggerLogin on this presenter, so its failCount keeps
     * growing across attempts and is not reset here.
     */
    public final FailedCallbacks failedCallbacks = new FailedCallbacks() {
        public int failCount = 0;

        @Override // com.meituan.passport.converter.FailedCallbacks
        public final boolean failed(ApiException apiException, boolean z) {
            // With no fragment or no exception, the callback returns true without recording
            // anything.
            if (AccountLoginPresenter.this.fragment != null && apiException != null) {
                // The funnel source is "account" outside recommend mode and "-999" otherwise, and
                // the same value is used for both recording and finishing the funnel below.
                String funnelSource = RecommendHelper.getInstance().isNotRecommendMode() ? "account" : "-999";
                LoginFunnelManager.getInstance().recordResult(AccountLoginPresenter.this.getViewActivity(), apiException.code, funnelSource, "login");
                StatisticsForLogin.getInstance().reportLoginFail(AccountLoginPresenter.this.fragment.getActivity(), apiException.code);
                // Codes other than 101005 return true after reporting; only 101005 is counted and
                // passed on to the view.
                if (apiException.code != 101005) {
                    // The failure is reported as an other-failure only when the exception is not
                    // ignorable and its code is not one of 401 to 405.
                    if (!PassportExceptionUtil.isIgnorableException(apiException) && !Arrays.asList(401, 402, 403, 404, 405).contains(apiException.code)) {
                        HashMap reportInfo = new HashMap();
                        reportInfo.put("code", apiException.code);
                        reportInfo.put("message", apiException.getMessage());
                        reportInfo.put("type", apiException.type);
                        ExceptionReporter.report("account_login", "account_login_other", "\u5176\u4ed6\u5f02\u5e38", reportInfo);
                    }
                    // The funnel is closed for every code except ignorable ones, 101157, 401 to
                    // 405, 121048 and 121060.
                    if (!PassportExceptionUtil.isIgnorableCode(apiException.code) && apiException.code != 101157 && !Arrays.asList(401, 402, 403, 404, 405).contains(apiException.code) && apiException.code != 121048 && apiException.code != 121060) {
                        LoginFunnelManager.getInstance().finishFunnel(AccountLoginPresenter.this.fragment.getActivity(), funnelSource, "login", apiException.code);
                    }
                    return true;
                }
                // Example: the first three wrong-password failures each send a view report; on the
                // fourth, failCount is 4, so the exception gets "4" as its extra message instead.
                this.failCount++;
                if (this.failCount > 3) {
                    apiException.setExtraMessage(String.valueOf(this.failCount));
                } else {
                    StatisticsUtils.reportModelView(this, "b_tsbc6wta", "c_01clrpum");
                }
                AccountLoginPresenter accountLoginPresenter = AccountLoginPresenter.this;
                // The task is posted only while a view is present, and it reads the view again
                // when it runs on the main thread.
                if (accountLoginPresenter.getView() != null) {
                    accountLoginPresenter.runOnMainThread(new LoginFailTask(accountLoginPresenter, apiException));
                }
                HashMap reportInfo = new HashMap();
                reportInfo.put("code", apiException.code);
                reportInfo.put("message", apiException.getMessage());
                reportInfo.put("type", apiException.type);
                ExceptionReporter.report("account_login", "account_login_password_wrong", "\u8d26\u53f7\u5bc6\u7801\u9519\u8bef", reportInfo);
                LoginFunnelManager.getInstance().finishFunnel(AccountLoginPresenter.this.fragment.getActivity(), funnelSource, "login", apiException.code);
                // This path alone returns false, after the view has been given the failure and the
                // funnel has been closed.
                return false;
            }
            return true;
        }
    };

    public AccountLoginPresenter(Fragment fragment, LoginConstruct.View view) {
        super(view);
        this.fragment = fragment;
    }

    @Override // com.meituan.passport.login.fragment.presenter.LoginConstruct.Presenter
    public final void loadData(BaseParams baseParams) {
        // Other BaseParams types are ignored, so any earlier params stay in place.
        if (baseParams instanceof AccountLoginParams) {
            this.params = (AccountLoginParams) baseParams;
        }
    }

    @Override // com.meituan.passport.presenter.IPresenter
    public final void onViewDestroy() {
        super.onViewDestroy();
        // Clearing the fragment makes the failure callback's fragment check short-circuit once the
        // view is gone.
        this.fragment = null;
    }

    @Override // com.meituan.passport.login.fragment.presenter.LoginConstruct.Presenter
    public final void triggerLogin() {
        // Unless loadData has stored account params, triggering does nothing.
        if (this.params == null) {
            return;
        }
        INetWorkService netWorkService = ControlerInstance.getInstance().getNetWorkService(NetWorkServiceType.TYPE_ACCOUNT_LOGIN);
        netWorkService.setParams(this.params);
        netWorkService.setContainer(this.fragment);
        netWorkService.setSuccessCallBacks(new LoginCallback(this.fragment, this.params));
        netWorkService.setFailedCallbacks(this.failedCallbacks);
        netWorkService.send();
    }

    /**
     * A success callback bound to the params of a single triggerLogin call.
     */
    public static class LoginCallback extends AccountLoginSuccessCallback {
        public final AccountLoginParams params;

        public LoginCallback(Fragment fragment, AccountLoginParams accountLoginParams) {
            super(fragment);
            this.params = accountLoginParams;
        }

        @Override // com.meituan.passport.successcallback.AccountLoginSuccessCallback
        public final void handleFragmentLogin(User user, Fragment fragment) {
            // Recording is skipped when the fragment is null or not added, but the parent handler
            // at the end still runs.
            if (fragment != null && fragment.isAdded()) {
                // When the params carry a mobile, the login type is set to ACCOUNT and that
                // mobile's country code and number are saved.
                if (this.params.mobile != null) {
                    LoginRecord.getInstance(ContextSingleton.context).setLoginType(LoginRecord.LoginType.ACCOUNT);
                    String countryCode = this.params.mobile.getValue().countryCode;
                    String number = this.params.mobile.getValue().number;
                    LoginRecord.getInstance(ContextSingleton.context).saveMobile(countryCode, number);
                }
                StatisticsForLogin statisticsForLogin = StatisticsForLogin.getInstance();
                FragmentActivity activity = fragment.getActivity();
                Objects.requireNonNull(statisticsForLogin);
                // The success view report is sent only outside recommend mode, while the funnel
                // result of 1 is recorded in either mode.
                if (!RecommendHelper.getInstance().isRecommendMode()) {
                    HashMap viewParams = new HashMap<>();
                    viewParams.put("result", "1");
                    viewParams.put("status", "\u8d26\u53f7\u5bc6\u7801");
                    viewParams.put("type", "\u767b\u5f55");
                    viewParams.put("pagekey", "c_01clrpum");
                    StatisticsUtils.reportModelViewWithParams(activity, "b_group_p25cisyq_mv", "c_01clrpum", viewParams);
                }
                LoginFunnelManager.getInstance().recordResult(fragment.getActivity(), 1, "account", "login");
                // loginTipEnabled comes from the parent class and decides whether the funnel is
                // closed with result 1.
                if (this.loginTipEnabled) {
                    LoginFunnelManager.getInstance().finishFunnel(fragment.getActivity(), "account", "login", 1);
                }
            }
            super.handleFragmentLogin(user, fragment);
        }
    }

    /**
     * Posted by the failure callback so that the view's handleLoginFail runs on the main thread.
     */
    static class LoginFailTask implements Runnable {
        public final AccountLoginPresenter presenter;
        public final ApiException apiException;

        public LoginFailTask(AccountLoginPresenter presenter, ApiException apiException) {
            this.presenter = presenter;
            this.apiException = apiException;
        }

        @Override
        public final void run() {
            presenter.getView().handleLoginFail(apiException);
        }
    }
}
