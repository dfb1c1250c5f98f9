/*
 * Maps the error code of a login request to a login_error event: codes 401 to 405 each get their
 * own category and description, and every other code is dropped without a trace.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.Map;

/**
 * 各种类型登录的请求的错误匹配上报
 */
public class LoginErrorMonitor {

    public static void reportLoginError(int code, Map<String, Object> extraInfo) {
        // The cases differ only in the category suffix and description, both taken from the code;
        // for example, 403 sends category login_error_403 with description "403". extraInfo is
        // passed on as given, so null is allowed.
        switch (code) {
            case 401:
                ExceptionReporter.report(
                        "login_error",
                        "login_error_401",
                        "401",
                        extraInfo
                );
                break;
            case 402:
                ExceptionReporter.report(
                        "login_error",
                        "login_error_402",
                        "402",
                        extraInfo
                );
                break;

            case 403:
                ExceptionReporter.report(
                        "login_error",
                        "login_error_403",
                        "403",
                        extraInfo
                );
                break;

            case 404:
                ExceptionReporter.report(
                        "login_error",
                        "login_error_404",
                        "404",
                        extraInfo
                );
                break;

            case 405:
                ExceptionReporter.report(
                        "login_error",
                        "login_error_405",
                        "405",
                        extraInfo
                );
                break;
            // Codes outside 401 to 405 send nothing and write no log.
            default:
        }
    }
}
