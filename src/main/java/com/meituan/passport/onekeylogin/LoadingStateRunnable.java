/*
 * Runnable that shows or hides the loading indicator on the presenter's view, cast to
 * MobileOperatorLoginConstract.View, each time it runs.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;

public final class LoadingStateRunnable implements Runnable {
    public final MobileOperatorLoginPresenter presenter;
    public final int type;

    @Override
    public void run() {
        // Only type 0 shows the indicator. Type 1 and any other value hide it, so an unexpected
        // type can never switch loading on.
        switch (this.type) {
            case 0:
                ((MobileOperatorLoginConstract.View) this.presenter.getView()).showLoading();
                break;
            case 1:
                ((MobileOperatorLoginConstract.View) this.presenter.getView()).hideLoading();
                break;
            default:
                ((MobileOperatorLoginConstract.View) this.presenter.getView()).hideLoading();
        }
    }


    public LoadingStateRunnable(MobileOperatorLoginPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }
}
