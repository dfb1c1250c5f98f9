/*
 * Reports a switch-login click to the shared LoginFunnelManager, using pageType to pick which
 * fragment type to cast to; both branches send the same page key.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.utils.LoginFunnelManager;

public final class FunnelClickListener implements View.OnClickListener {

    public final int pageType;
    public final BasePassportFragment fragment;

    public FunnelClickListener(BasePassportFragment fragment, int pageType) {
        this.pageType = pageType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A pageType of 0 requires an AccountLoginFragment and every other value requires a
        // MobileIndexFragment; a fragment of the other type makes the cast throw
        // ClassCastException.
        switch (this.pageType) {
            case 0:
                AccountLoginFragment acountFragment = ((AccountLoginFragment) fragment);
                LoginFunnelManager.getInstance().reportSwitchLoginClick(acountFragment, "c_edycunb");
                break;

            default:
                MobileIndexFragment dynamicFragment = ((MobileIndexFragment) fragment);
                LoginFunnelManager.getInstance().reportSwitchLoginClick(dynamicFragment, "c_edycunb");
                break;
        }
    }
}
