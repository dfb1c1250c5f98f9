/*
 * Handles close and back clicks from the SMS and operator login screens of the activity held as
 * `listener.this$0`. Each case first reports statistics and a close-or-back metric, then either
 * closes login or pops the navigation container. Each case returns directly, so nothing runs after
 * the switch.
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

public final class SmsLoginClickListener  implements View.OnClickListener{
    // 0: close SMS login, 1: close operator login, otherwise: back from code input
    public final int type;
    public final LoginActivity$2 listener;

    public SmsLoginClickListener(LoginActivity$2 listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Stays `"-999"` unless case 1 finds an operator hook; case 0 sends the same literal to
        // the funnel.
        String operator = "-999";
        switch (type) {
            case 0:
                StatisticsUtils.reportModelClick(listener.this$0, "b_gjapgn91", "c_hvcwz3nv");
                // Funnel code 2 with operator `"-999"` matches what `LoginClickListener` sends for
                // non-password elder login.
                LoginFunnelManager.getInstance().reportClose(listener.this$0, 2, "-999");
                MetricsUtil.reportCloseAndBack("关闭","短信-语音验证码登录");
                listener.this$0.closeLogin();
                return;
            case 1:
                HashMap<String, Object> map = new HashMap<>();
                OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
                // Without a hook, `operator_type` is recorded as empty, no funnel close is sent,
                // and the metric name is still computed from `"-999"`.
                if (operatorHook != null) {
                    operator = operatorHook.getOperator();
                    map.put("operator_type", operator);
                    LoginFunnelManager.getInstance().reportClose(listener.this$0, 1, operator);
                } else {
                    map.put("operator_type", "");
                }
                StatisticsUtils.reportModelClickWithParams(listener.this$0, "b_gjapgn91", "c_lfb1eao8", map);
                // Receives either the hook's operator or the `"-999"` default, depending on the
                // branch above.
                MetricsUtil.reportCloseAndBack("关闭", Utils.getOperatorLoginName(operator));
                listener.this$0.closeLogin();
                return;
            default:
                StatisticsUtils.reportModelClick(listener.this$0, "b_g1h1dkf9", "c_ph4yzc83");
                // Goes back a step in the container without closing login, then records the "back"
                // metric.
                Navigation.b(listener.this$0.navigationContainer).g();
                MetricsUtil.reportCloseAndBack("返回","输入验证码");
                return;
        }
    }
}
