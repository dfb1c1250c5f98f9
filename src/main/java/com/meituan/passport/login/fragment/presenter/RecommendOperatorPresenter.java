/*
 * Connects a login fragment to an operator login presenter that an OperatorProvider, found through
 * ServiceLoaderUtils, creates at runtime. The outer presenter forwards triggerLogin to that
 * presenter. The nested MobileProxyView is the view that presenter calls back into for loading
 * dialogs, failure handling and messages. The proxy holds the fragment and activity only weakly
 * and checks them before each UI call, so callbacks that arrive after the screen is gone do
 * nothing.
 */
package com.meituan.passport.login.fragment.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.ServiceLoaderUtils;

import java.lang.ref.WeakReference;

public class RecommendOperatorPresenter extends BasePresenter<LoginConstruct.View> implements LoginConstruct.Presenter {

    public Fragment fragment;

    public MobileProxyView proxyView;

    public MobileOperatorLoginConstract.Presenter operatorPresenter;

    /**
     * The proxy view has to exist before the operator presenter, which is built around it, and
     * only then can it be given its back-reference. If no provider is registered, both the
     * operator presenter and the proxy's presenter stay null.
     */
    public RecommendOperatorPresenter(Fragment fragment, LoginConstruct.View view) {
        super(view);
        this.fragment = fragment;
        FragmentActivity activity = fragment.getActivity();
        proxyView = new MobileProxyView(activity, fragment);
        OperatorProvider provider = ServiceLoaderUtils.getOperatorProvider();
        this.operatorPresenter =  provider != null ? provider.createOperatorLoginPresenter(fragment, proxyView) : null;
        proxyView.presenter = this.operatorPresenter;
    }

    /**
     * Left empty; the flow starts only through triggerLogin.
     */
    @Override
    public final void loadData(BaseParams params) {

    }

    @Override
    public final void triggerLogin() {
        // Nothing happens when no provider supplied an operator presenter.
        if (operatorPresenter != null) {
            operatorPresenter.triggerLogin();
        }
    }

    @Override
    public final void onViewDestroy() {
        super.onViewDestroy();
        // Drops the strong fragment reference. The proxy view keeps its own weak references and
        // goes on checking them.
        this.fragment = null;
    }

    public static class MobileProxyView implements MobileOperatorLoginConstract.View {
        public MobileOperatorLoginConstract.Presenter presenter;
        public WeakReference<FragmentActivity> activityRef;
        public WeakReference<Fragment> fragmentRef;
        public MobileProxyView(FragmentActivity activity, Fragment fragment) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * 仅在 Fragment 仍处于 added 状态时返回
         */
        public final Fragment getFragment() {
            // Returns null once the fragment is collected or no longer added, so every caller
            // below skips its UI work.
            Fragment fragment = this.fragmentRef != null ? this.fragmentRef.get() : null;
            return fragment != null && fragment.isAdded() ? fragment : null;
        }

        @Override
        public final void hideLoading() {
            Fragment fragment = getFragment();
            if (fragment != null) {
                ProgressDialogFragment.dismissProgress(fragment.getChildFragmentManager());
            }
        }

        @Override
        public final void refreshSecurityPhoneView(String securityPhone) {
        }

        @Override
        public final void showLoading() {
            Fragment fragment = getFragment();
            if (fragment != null) {
                ProgressDialogFragment.showProgress(fragment.getChildFragmentManager(), R.string.passport_login_loading);
            }
        }

        @Override
        public final void handleLoginFail(String message, int loginType) {
            // The failure is logged before the fragment check, so it is recorded even when the
            // screen is already gone.
            LoganManager.logTagged("RecommendOperatorPresenter.MobileProxyView.handleLoginFail",
                    "message = " + message,
                    "code = " + loginType);
            Fragment fragment = getFragment();
            if (fragment != null) {
                MobileOperatorLoginConstract.Presenter presenter = this.presenter;
                OperatorProvider provider = ServiceLoaderUtils.getOperatorProvider();
                if (provider != null) {
                    // The provider decides what to do after a failure. It gets the live fragment
                    // and the operator presenter, which is null if none was created.
                    provider.loginFailed(message, loginType, fragment, presenter);
                }
            }
        }

        @Override
        public final void showMessageView(int statusCode) {
            // Uses the activity rather than the fragment, so a message can still show while the
            // fragment is detached, but not once the activity is finishing.
            FragmentActivity activity = this.activityRef != null ? this.activityRef.get() : null;
            if (activity != null && !activity.isFinishing()) {
                PassportSnackbarBuilder.createSnackbarFromResId(activity, statusCode).show();
            }
        }
    }

}
