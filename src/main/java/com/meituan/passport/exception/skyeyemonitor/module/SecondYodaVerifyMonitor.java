/*
 * Describes where a failed second verification came from and reports it with the code, the message
 * and an event name given by the caller. Four third-party types count as OAuth logins and are
 * recorded as bound or unbound, together with the type. Any other value, including null, is
 * recorded as the source itself.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 二次验证yoda监控
 */
public class SecondYodaVerifyMonitor {


    public static HashMap<String, Object> buildYodaVerifyMetrics(String thirdType, boolean isBinded) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // For example, weixin with isBinded false gives from=oauth_login_unbinded and
        // thirdType=weixin, while "password" gives from=password and no thirdType.
        boolean isOauthLogin = TextUtils.equals(thirdType, "tencent")
                || TextUtils.equals(thirdType, "weixin") || TextUtils.equals(thirdType, "wx_bridge") || TextUtils.equals(thirdType, "qq_bridge");
        if (isOauthLogin) {
            if (isBinded) {
                hashMap.put("from", "oauth_login_binded");
            } else {
                hashMap.put("from", "oauth_login_unbinded");
            }

            //third_type是腾讯系第三方登陆就传
            hashMap.put("thirdType", thirdType);
            return hashMap;
        } else {
            //不是第三方直接传
            hashMap.put("from", thirdType);
            return hashMap;
        }
    }

    public static void reportYodaVerifyFailure(int code, String message, String thirdType, boolean isBinded, String reportName) {
        HashMap<String, Object> hashMap = buildYodaVerifyMetrics(thirdType, isBinded);
        // Code and message are added on top of the source fields built above.
        hashMap.put("code", code);
        hashMap.put("message", message);
        ExceptionReporter.report("second_yoda_verify", reportName, "\u4e8c\u6b21\u9a8c\u8bc1\u8c03\u7528 Yoda \u9a8c\u8bc1\u5931\u8d25", hashMap);
    }
}
