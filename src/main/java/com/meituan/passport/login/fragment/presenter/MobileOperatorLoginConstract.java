/*
 * Declares the contract for a mobile-operator login screen: the presenter loads its data and
 * triggers login. The view shows or hides loading, shows a message by integer id, refreshes the
 * security-phone view with a string, and receives failures as a string and an integer.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.presenter.IPresenter;

public interface MobileOperatorLoginConstract {

    public interface Presenter extends IPresenter<View> {
        void loadDatas();

        void triggerLogin();
    }

    public interface View {
        void handleLoginFail(String str, int i);

        void hideLoading();

        void refreshSecurityPhoneView(String str);

        void showLoading();

        void showMessageView(int i);
    }
}
