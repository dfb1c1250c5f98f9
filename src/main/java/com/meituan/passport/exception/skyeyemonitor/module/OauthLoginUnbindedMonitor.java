/*
 * Maps an OAuth type to the name of its unbound-login event.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * oauth login unbind,
 * <p>
 * 第三方登录过程中，没有绑定手机号的相关错误上报
 */
public class OauthLoginUnbindedMonitor {

    private static final String EVENT_NAME = "oauth_login_unbinded";

    private static final String QQ_LOGIN_UNBINDED_EVENT = "qq_login_unbinded";

    private static final String WX_LOGIN_UNBINDED_EVENT = "wx_login_unbinded";

    /**
     * Matching ignores case, so TENCENT gives qq_login_unbinded; null or an unknown type falls
     * back to oauth_login_unbinded.
     */
    public static String getEventName(String oauthType) {
        if ("tencent".equalsIgnoreCase(oauthType)) {
            return QQ_LOGIN_UNBINDED_EVENT;
        }
        if ("weixin".equalsIgnoreCase(oauthType)) {
            return WX_LOGIN_UNBINDED_EVENT;
        }
        return EVENT_NAME;
    }
}
