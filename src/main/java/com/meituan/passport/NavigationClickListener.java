/*
 * Handles close and back clicks on login pages, choosing the behaviour by the constructor's action
 * code. Code 0 reports the operator type and closes the login, 1 and 2 report a click and call
 * Navigation.b(...).g() on the activity's navigation container, and any other code reports an exit
 * and closes the login. Every branch reaches the activity through the NavigatedListener.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.Navigation;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity.NavigatedListener source;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Only action 0 replaces this default, so the default branch always reports "-999" as its
        // page name.
        String str = "-999";
        switch (i) {
            case 0: {
                LoginActivity.NavigatedListener listener = this.source;
                Objects.requireNonNull(listener);
                HashMap<String, Object> hashMap = new HashMap<>();
                OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
                // Without a hook the event carries an empty operator_type, yet the page name below
                // is still derived from "-999": hook absent gives getOperatorPageName("-999").
                if (operatorHook != null) {
                    str = operatorHook.getOperator();
                    hashMap.put("operator_type", str);
                    // The funnel operator report is sent only when a hook exists.
                    LoginFunnelManager.getInstance().reportOperator(listener.activity, 1, str);
                } else {
                    hashMap.put("operator_type", "");
                }
                StatisticsUtils.reportModelClickWithParams(listener.activity, "b_gjapgn91", "c_lfb1eao8", hashMap);
                MetricsUtil.reportCloseAndBack("关闭", Utils.getOperatorPageName(str));
                listener.activity.closeLogin();
                return;
            }
            case 1: {
                LoginActivity.NavigatedListener listener = this.source;
                StatisticsUtils.reportModelClick(listener.activity, "b_g1h1dkf9", "c_ph4yzc83");
                MetricsUtil.reportCloseAndBack("关闭", "输入验证码");
                // Same navigation call as action 2; the two differ only in the events they report.
                Navigation.b(listener.activity.navigationContainer).g();
                return;
            }
            case 2: {
                LoginActivity.NavigatedListener listener = this.source;
                Objects.requireNonNull(listener);
                StatisticsUtils.reportModelClickWithParams(listener, "b_group_6ggaw7e8_mc", "c_group_e84oft53", null);
                MetricsUtil.reportCloseAndBack("返回", "账号密码登录");
                Navigation.b(listener.activity.navigationContainer).g();
                return;
            }
            default: {
                LoginActivity.NavigatedListener listener = this.source;
                Objects.requireNonNull(listener);
                // Passing true to reportExit here, where the login activity's back handler passes
                // false.
                LoginFunnelManager.getInstance().reportExit(listener.activity, true);
                MetricsUtil.reportCloseAndBack("关闭", str);
                listener.activity.closeLogin();
                return;
            }
        }
    }

    public NavigationClickListener(LoginActivity.NavigatedListener listener, int i) {
        this.action = i;
        this.source = listener;
    }
}
