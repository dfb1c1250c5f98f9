/*
 * Lets a caller enable or disable login by passing the flag straight to the recommend login
 * fragment's loginButton, which is read anew on each call.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.module.IPassportEnableControler;

public final class RecommendEnableControler implements IPassportEnableControler {
    public final RecommendLoginFragment fragment;

    @Override
    public final void enable(boolean z) {
        this.fragment.loginButton.setEnabled(z);
    }

    public RecommendEnableControler(RecommendLoginFragment fragment) {
        this.fragment = fragment;
    }
}
