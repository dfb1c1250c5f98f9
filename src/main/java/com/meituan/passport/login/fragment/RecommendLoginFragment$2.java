package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

/**
 * Routes the login button tap to onLoginClick, which branches on the login type.
 */
class RecommendLoginFragment$2
implements ClickAction {
    public final RecommendLoginFragment fragment;

    public RecommendLoginFragment$2(RecommendLoginFragment recommendLoginFragment) {
        this.fragment = recommendLoginFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onLoginClick();
    }
}
