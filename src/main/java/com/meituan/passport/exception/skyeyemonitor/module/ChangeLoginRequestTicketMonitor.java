/*
 * Reports a failed switch-login ticket request through ExceptionReporter under one fixed module,
 * category and description, with the exception's code, message and type as extra data.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 切换登录请求切换登录ticket
 * 1. 获取不到 ticket
 */
public class ChangeLoginRequestTicketMonitor {

    public static final String MODULE_NAME = "changeLogin_requestTicket";

    public static final String CATEGORY_LOGIN_FAILED = "changeLogin_requestTicket_failed";

    public static final String DES_NO_TICKET = "不返回 ticket";

    public static void reportRequestTicketFailure(ApiException exception) {
        // With no exception the event is still sent, but with null extra, so no recommend-login
        // flag is added and the log shows extra = null.
        if (exception == null) {
            ExceptionReporter.report(MODULE_NAME, CATEGORY_LOGIN_FAILED, DES_NO_TICKET, null);
            return;
        }
        // A new map per call, which ExceptionReporter may add to without affecting other reports.
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("code", exception.code);
        extraInfo.put("message", exception.getMessage());
        extraInfo.put("type", exception.type);
        ExceptionReporter.report(MODULE_NAME, CATEGORY_LOGIN_FAILED, DES_NO_TICKET, extraInfo);
    }
}
