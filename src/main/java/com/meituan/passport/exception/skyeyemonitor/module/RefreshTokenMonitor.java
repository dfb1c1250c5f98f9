/*
 * Reports a token refresh failure under a key chosen by the API status code. 403 and 401 each get
 * their own key. Any other code falls under refresh_token_failed_other, as does any throwable that
 * is not an ApiException; in that case no extras are sent.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 刷新token流程监控
 */
public class RefreshTokenMonitor {

    public static void reportRefreshTokenFailure(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            HashMap<String, Object> extras = new HashMap<>();
            // Code, message and type are all sent, so failures that share the other key can still
            // be told apart.
            extras.put("code", e.code);
            extras.put("message", e.getMessage());
            extras.put("type", e.type);
            String key;
            if (e.code == 403) {
                key = "refresh_token_failed_403";
            } else if (e.code == 401) {
                key = "refresh_token_failed_401";
            } else {
                key = "refresh_token_failed_other";
            }
            ExceptionReporter.report("refresh_token", key, "\u5237\u65b0\u5931\u8d25", extras);
        } else {
            ExceptionReporter.report("refresh_token", "refresh_token_failed_other", "\u5237\u65b0\u5931\u8d25", null);
        }
    }
}
