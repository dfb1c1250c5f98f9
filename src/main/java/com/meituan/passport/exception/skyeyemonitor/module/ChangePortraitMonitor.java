/*
 * Reports a failure in the avatar-change bridge flow, sending the caller's code and message as
 * extra data under one fixed module, category and description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 头像修改桥流程的异常上报声明
 */
public class ChangePortraitMonitor {

    public static final String MODULE_NAME = "change_portrait";
    public static final String CATEGORY_BRIDGE_FAILED = "change_portrait_failed";

    public static final String DESCRIBE_BRIDGE_FAILED = "修改头像桥流程失败";

    public static void reportFailure(int code, String message) {
        // A new map per call, so ExceptionReporter can add its recommend-login flag without
        // sharing state.
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("code", code);
        extraInfo.put("message", message);
        ExceptionReporter.report(MODULE_NAME, CATEGORY_BRIDGE_FAILED, DESCRIBE_BRIDGE_FAILED, extraInfo);
    }

}
