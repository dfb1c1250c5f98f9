/*
 * Picks the one-key event name from the shared static oauthType.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 一键登录的监控，一些错误点的上报
 */
public class OauthLoginBindPhoneOperatorMonitor {

    /**
     * Callers set this before calling getEventName.
     */
    public static String oauthType;

    public static String getEventName() {
        // Only an exact, case-sensitive "tencent" gives the QQ name; null or any other value gives
        // the WeChat name.
        if ("tencent".equals(oauthType)) {
            return "qq_login_unbinded_onekey";
        }
        return "wx_login_unbinded_onekey";
    }
}
