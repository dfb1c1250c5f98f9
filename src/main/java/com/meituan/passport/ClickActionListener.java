/*
 * Routes a view click to one of three close or back behaviours, chosen by the constructor's action
 * code. The target's type must match the code: 0 and 1 expect a LoginActivity and any other value
 * expects an IdentityVerificationFragment, so a mismatched pair fails with ClassCastException on
 * the first click. Each branch reports metrics and then cancels the login or dismisses the
 * fragment.
 */
package com.meituan.passport;

import android.content.Context;
import android.view.View;

import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;

import java.util.Map;
import java.util.Objects;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one instance always takes the same branch.
     */
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                // The flag is set before cancelLogin runs, so anything inside cancelLogin that
                // reads it already sees true.
                loginActivity.loadingCancelled = true;
                loginActivity.cancelLogin();
                LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
                Context applicationContext = loginActivity.getApplicationContext();
                // Throws NullPointerException here if no funnel manager instance exists, before
                // any statistics are sent.
                Objects.requireNonNull(funnelManager);
                StatisticsUtils.reportModelClickWithParams(applicationContext, "b_group_2je3fld7_mc", "c_group_c47xf8yg", (Map<String, Object>) null);
                MetricsUtil.reportCloseAndBackBtn("Loading", "关闭", "Loading");
                return;
            }
            case 1: {
                LoginActivity absLoginActivityImpl = (LoginActivity) this.target;
                int i = LoginActivity.staticFlag;
                Objects.requireNonNull(absLoginActivityImpl);
                LoginFunnelManager.getInstance().reportExit(absLoginActivityImpl, false);
                // The recommend show type only picks the page name passed to the close-and-back
                // metric.
                int recommendShowType = RecommendHelper.getInstance().getRecommendShowType();
                MetricsUtil.reportCloseAndBack("返回", LoginFunnelManager.getInstance().getRecommendPageName(recommendShowType));
                // Unlike action 0, metrics and the exit report go out before the login is
                // cancelled.
                absLoginActivityImpl.cancelLogin();
                return;
            }
            default: {
                IdentityVerificationFragment identityVerificationFragment = (IdentityVerificationFragment) this.target;
                // The callback gets a null error before the dismissal, and it is not null-checked
                // here.
                identityVerificationFragment.callback.onError(null);
                MetricsUtil.reportCloseAndBack("返回", MetricsUtil.getSecondhandViewType(identityVerificationFragment.viewType));
                identityVerificationFragment.dismissAllowingStateLoss();
                return;
            }
        }
    }

    public ClickActionListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
}
