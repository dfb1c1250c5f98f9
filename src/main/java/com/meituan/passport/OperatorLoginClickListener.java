/*
 * Handles clicks on the operator login screen, reaching the activity through `listener.this$0`.
 * Type 0 reports a close for the current operator to the funnel and metrics, then closes login.
 * Type 1 pops the navigation container back and records a "back" metric. Any other type switches
 * the login type with a null target.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.Navigation;

public final class OperatorLoginClickListener implements View.OnClickListener{
    public final int type;
    public final LoginActivity$3 listener;
    public OperatorLoginClickListener(LoginActivity$3 listener, int t) {
        type = t;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type){
            case 0:
                // The same operator string feeds both the funnel report, with code 1, and the name
                // used in the metrics label.
                String operator = PassportPlugins.getInstance().operatorHook.getOperator();
                LoginFunnelManager.getInstance().reportClose(listener.this$0, 1, operator);
                MetricsUtil.reportCloseAndBack("关闭", Utils.getOperatorLoginName(operator));

                listener.this$0.closeLogin();
                break;
            case 1:
                // Only navigates back inside the container; unlike type 0, it does not close the
                // login.
                Navigation.b(listener.this$0.navigationContainer).g();
                MetricsUtil.reportCloseAndBack("返回","输入验证码");
                break;
            // Passes null as the navigation type, leaving the choice of target to
            // `Utils.switchLoginType`.
            default:Utils.switchLoginType(listener.this$0, null);break;
        }
    }


}
