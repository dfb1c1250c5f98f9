/*
 * Requests an SMS verification code for a mobile login: loadData stores MobileParams, and
 * triggerLogin sends them through the request-code network service. A returned SmsRequestCode
 * reaches the view's handleLoginSuccess on the main thread. Failures are reported to login
 * statistics, and only code 101012, when the flag passed with it is false, is handed to the view's
 * handleLoginFail. onViewDestroy drops the fragment, so later statistics reporting is skipped.
 */
package com.meituan.passport.login.fragment.presenter;

import androidx.fragment.app.Fragment;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.StatisticsForLogin;

public class DynamicLoginPresenter extends BasePresenter<LoginConstruct.View> implements LoginConstruct.Presenter {
    public static final int REQUEST_TYPE = 0;
    public Fragment fragment;
    public MobileParams params;

    public DynamicLoginPresenter(Fragment fragment, LoginConstruct.View view) {
        super(view);
        this.fragment = fragment;
    }

    @Override // com.meituan.passport.login.fragment.presenter.LoginConstruct.Presenter
    public final void loadData(BaseParams baseParams) {
        // Input that is not MobileParams is ignored, and the previous params stay.
        if (baseParams instanceof MobileParams) {
            this.params = (MobileParams) baseParams;
        }
    }

    @Override // com.meituan.passport.presenter.IPresenter
    public final void onViewDestroy() {
        super.onViewDestroy();
        this.fragment = null;
    }

    @Override // com.meituan.passport.login.fragment.presenter.LoginConstruct.Presenter
    public final void triggerLogin() {
        // Fresh success and failure callbacks are built on each call, so every request gets its
        // own pair.
        INetWorkService netWorkService = ControlerInstance.getInstance().getNetWorkService(NetWorkServiceType.TYPE_REQUESTCODE);
        netWorkService.setParams(this.params);
        netWorkService.setContainer(this.fragment);
        netWorkService.setSuccessCallBacks(new SuccessCallBacks<SmsRequestCode>() {
            @Override // com.meituan.passport.converter.SuccessCallBacks
            public final void onSuccess(SmsRequestCode smsRequestCode) {
                SmsRequestCode smsRequestCode2 = smsRequestCode;
                // A result that arrives after the view is gone is dropped.
                if (DynamicLoginPresenter.this.getView() == null) {
                    return;
                }
                DynamicLoginPresenter.this.runOnMainThread(new RequestCodeSuccessTask(DynamicLoginPresenter.this, smsRequestCode2));
            }
        });
        netWorkService.setFailedCallbacks(new FailedCallbacks() {
            @Override // com.meituan.passport.converter.FailedCallbacks
            public final boolean failed(ApiException apiException, boolean z) {
                // Statistics need the fragment's activity, so they are skipped once onViewDestroy
                // has cleared the fragment.
                if (DynamicLoginPresenter.this.fragment != null && apiException != null) {
                    StatisticsForLogin.getInstance().reportRequestCodeFail(DynamicLoginPresenter.this.fragment.getActivity(), 0, apiException.code);
                }
                // Returns true when z is set or the code is anything but 101012. For example, code
                // 101012 with z false goes on to the view, while the same code with z true does
                // not.
                if (z || apiException.code != 101012) {
                    return true;
                }
                // With no view, the failure is still answered with false, just not shown.
                if (DynamicLoginPresenter.this.getView() == null) {
                    return false;
                }
                DynamicLoginPresenter.this.runOnMainThread(new RequestCodeFailTask(DynamicLoginPresenter.this, apiException));
                return false;
            }
        });
        netWorkService.send();
    }

    /**
     * Runs on the main thread to pass the request-code response to the view.
     */
    static class RequestCodeSuccessTask implements Runnable {
        public final DynamicLoginPresenter presenter;
        public final SmsRequestCode smsRequestCode;

        public RequestCodeSuccessTask(DynamicLoginPresenter presenter, SmsRequestCode smsRequestCode) {
            this.presenter = presenter;
            this.smsRequestCode = smsRequestCode;
        }

        @Override
        public final void run() {
            ((LoginConstruct.View) presenter.getView()).handleLoginSuccess(smsRequestCode);
        }
    }

    /**
     * Runs on the main thread to pass a 101012 failure to the view.
     */
    static class RequestCodeFailTask implements Runnable {
        public final DynamicLoginPresenter presenter;
        public final ApiException apiException;

        public RequestCodeFailTask(DynamicLoginPresenter presenter, ApiException apiException) {
            this.presenter = presenter;
            this.apiException = apiException;
        }

        @Override
        public final void run() {
            presenter.getView().handleLoginFail(apiException);
        }
    }
}
