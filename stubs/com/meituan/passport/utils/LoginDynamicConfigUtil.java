// Stand-in for the passport SDK's login config, which the sign-in server delivers: this build's config
// switches on the SMS-code and password logins only (no carrier one-key or third-party SDK is there).
package com.meituan.passport.utils;

import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.OperatorSwitchCallback;
import com.meituan.passport.pojo.LoginConfigResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginDynamicConfigUtil {
    private static final LoginDynamicConfigUtil INSTANCE = new LoginDynamicConfigUtil();

    /** Login ways that are on ("sms_login", "pwd_login" ...). */
    public List<String> loginConfigs = new ArrayList<>();
    /** Carrier one-key logins that are on ("china_mobile_onekey_login" ...). */
    public List<String> switchConfigs = new ArrayList<>();
    public List<String> dataList = new ArrayList<>();
    public OperatorSwitchCallback operatorSwitchCallback;

    public static LoginDynamicConfigUtil getInstance() {
        return INSTANCE;
    }

    /** Loads the config and tells the carrier switch callback. */
    public void requestConfig() {
        loginConfigs = new ArrayList<>(Arrays.asList("sms_login", "pwd_login"));
        dataList = new ArrayList<>(loginConfigs);
        switchConfigs = new ArrayList<>();
        if (operatorSwitchCallback != null) {
            LoginConfigResult result = new LoginConfigResult();
            result.operatorSwitchData = new LoginConfigResult.OperatorSwitchData();
            operatorSwitchCallback.onSucceed(result);
        }
    }

    public boolean isEnabled(String loginWay) {
        if (loginConfigs.isEmpty()) {
            requestConfig();
        }
        return loginConfigs.contains(loginWay);
    }

    public boolean isSwitchOpen(String loginWay) {
        return switchConfigs.contains(loginWay);
    }

    public boolean isSwitchOn(String loginWay) {
        return isSwitchOpen(loginWay);
    }

    public boolean isOperatorSwitchOpen(OperatorHook hook) {
        return hook != null && !switchConfigs.isEmpty();
    }

    public boolean isOperatorLoginEnabled(OperatorHook hook) {
        return isOperatorSwitchOpen(hook);
    }

    /** Extra request parameter of a login way (none in this config). */
    public String getExtraParam(String loginWay) {
        return null;
    }

    public String getConfig(String loginWay) {
        return null;
    }

    public String getConfigVersion() {
        return "0";
    }
}
