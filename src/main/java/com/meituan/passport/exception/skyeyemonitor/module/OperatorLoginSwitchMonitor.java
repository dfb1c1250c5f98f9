/*
 * Reports a one-key login call made while the one-key switch is closed, with the phone number and
 * scene as extra data.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 一键登录开关的未打开情况
 */
public class OperatorLoginSwitchMonitor {

    private static final String MODULE_NAME = "passport_operator_login_switch";

    public static final String CATEGORY_INVOKE_SWITCH_CLOSED = "passport_operator_switch_closed";
    public static final String DESCRIBE_SWITCH_CLOSED = "一键登录开关关闭";

    /**
     * 上报开关未打开调用次数
     */
    public static void reportSwitchClosed(String phoneNo, int phoneScene) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        // A null or empty number is sent as the text "null", so the key is always present.
        extraInfo.put("phoneNum", TextUtils.isEmpty(phoneNo) ? "null" : phoneNo);
        // The phone scene goes under the key "code", not under a key of its own.
        extraInfo.put("code", phoneScene);
        ExceptionReporter.report(MODULE_NAME, CATEGORY_INVOKE_SWITCH_CLOSED, DESCRIBE_SWITCH_CLOSED, extraInfo);
    }
}
