/*
 * Contract for mobile-operator login: initialization with an add/remove listener pair, prelogin,
 * creating the login presenter, fetching an access token and reporting failures. Callers depend
 * only on this interface, so each operator implementation can be swapped in.
 */
package com.meituan.passport.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.plugins.OperatorSwitchCallback;

public interface OperatorProvider {

    String getSecurityPhoneSceneType();

    void removeOperatorInitListener(OperatorInitListener onOperatorInitListener);

    void addOperatorInitedListener(Context context, OperatorInitListener onOperatorInitListener);

    void initOperatorLogin(FragmentActivity activity);

    MobileOperatorLoginConstract.Presenter createOperatorLoginPresenter(Fragment fragment,
                                                                        final MobileOperatorLoginConstract.View view);

    void loginFailed(String tips, int code, Fragment fragment, MobileOperatorLoginConstract.Presenter presenter);

    /**
     * Void: the token arrives through the callback's onSuccess or onFail, not as a return value.
     */
    void getAccessToken(UMCLoginCallback callback);

    boolean supportOperatorLogin();

    void initAndPreLogin(String loginType, LoginActivity.PreLoginCallback callback);

    String getChinaMobileSecurityPhone();

    int getPreloginState();

    OperatorSwitchCallback getOperatorSwitchCallback(Context context);

    long beginGetPhoneNumTime();
}
