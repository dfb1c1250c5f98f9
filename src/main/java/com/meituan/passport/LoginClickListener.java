/*
 * Routes a click to one of three actions, chosen by `type`, on an `owner` and a `value` that the
 * constructor stores. For type 0 it switches the enclosing `LoginActivity$2` activity to the given
 * login type. For type 1 it reports the close to the funnel and to metrics, then closes login.
 * Every other type reports a click for a `DynamicLoginFragment`, then gives that fragment a fresh
 * `CountdownTimer` built from the edit text's contents and a blank `Param`.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportEditText;

import java.util.HashMap;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Both fields are plain `Object` and are cast in `onClick` according to `type`, so the owner
     * and value must match the type or the cast throws `ClassCastException`.
     */
    public final Object owner; public final Object value;
    public final int type;

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 have their own cases; any other value, negative ones included, falls to the
        // fragment branch.
        switch (type){
            case 0: LoginActivity$2 owner = (LoginActivity$2)this.owner;
                LoginNavigateType value = (LoginNavigateType)this.value;
                Utils.switchLoginType(owner.this$0, value);break;
            case 1:LoginActivity$3 owner1 = (LoginActivity$3)this.owner;
                ElderLoginNavigateType value1 = (ElderLoginNavigateType)this.value;
                // The funnel code is 3 for `AccountPassword` and 2 for any other value, null
                // included, and `"-999"` is sent as the operator.
                LoginFunnelManager.getInstance().reportClose(owner1.this$0, value1 == ElderLoginNavigateType.AccountPassword ? 3 : 2, "-999");
                // The label uses the same test as the funnel code, so it always agrees with the
                // 3-or-2 choice above.
                MetricsUtil.reportCloseAndBack("关闭", value1 == ElderLoginNavigateType.AccountPassword ? "账号密码登录" : "短信-语音验证码登录");
                owner1.this$0.closeLogin();
                break;
            default:DynamicLoginFragment owner2 = (DynamicLoginFragment)this.owner;
                PassportEditText value2 = (PassportEditText)this.value;
                HashMap<String, Object> valLab = new HashMap<>();
                // `pagekey` is added only while the fragment is attached to an activity; otherwise
                // the click is reported with an empty map.
                if (owner2.getActivity() != null) {
                    valLab.put("pagekey", owner2.getActivity().getClass().getName());
                }
                StatisticsUtils.reportModelClickWithParams(owner2, "b_group_lw0u8n4k_mc", "c_0ov25mx3", valLab);
                // Any earlier timer on the fragment is replaced. The new one takes the current
                // text, and its total is then set to 61 seconds.
                owner2.countdownTimer = new CountdownTimer(value2.getText().toString(), owner2);
                owner2.countdownTimer.totalSeconds = 61;
                owner2.paramHolder.param = new Param<>("");
                break;
        }

    }

    /**
     * The arguments come in the order owner, value, type, which is not the order the fields are
     * assigned in.
     */
    public LoginClickListener(Object i, Object valueOf, int t) {
        type = t; owner = i; value = valueOf;
    }


}
