/*
 * Records the result of the first Yoda verification call. Failures go through ExceptionReporter
 * with a category chosen by the caller. Successes go straight to Skyeye as a normal event. Both
 * use buildParams, which labels the flow the call came from.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;

/**
 * 初次调用 yoda verify 失败上报
 */
public class FirstYodaVerifyMonitor {

    public static final String MODULE_NAME = "first_yoda_verify";
    public static final String CATEGORY_SUCCESS = "first_yoda_verify_success";

    public static final String DESCRIBE_FAILED = "一次验证调用 Yoda 验证失败";

    /**
     * 失败埋点上报
     */
    public static void reportFailure(int code, String message, String openType, boolean viaBinded, String tag) {
        // Code and message are added to the map that buildParams returns, so they sit beside
        // thirdType and from.
        HashMap<String, Object> extraInfo = buildParams(openType, viaBinded);
        extraInfo.put("code", code);
        extraInfo.put("message", message);
        ExceptionReporter.report(MODULE_NAME, tag, DESCRIBE_FAILED, extraInfo);
    }

    /**
     * 成功埋点上报
     */
    public static void reportSuccess(String openType, boolean viaBinded) {
        HashMap<String, Object> params = buildParams(openType, viaBinded);
        // Success bypasses ExceptionReporter, so it creates no Babel metric, no Logan line and no
        // recommend-login flag.
        SkyeyeCenter.reportNormal2("biz_passport", MODULE_NAME, CATEGORY_SUCCESS, params);
    }

    public static HashMap<String, Object> buildParams(String openType, boolean viaBinded) {
        HashMap<String, Object> params = new HashMap<>();
        // The four third-party types store their type under thirdType and set from by bind state;
        // for example, weixin with viaBinded false gives thirdType=weixin and
        // from=oauth_login_unbinded.
        if (TextUtils.equals(openType, "tencent")
                || TextUtils.equals(openType, "weixin")
                || TextUtils.equals(openType, "wx_bridge")
                || TextUtils.equals(openType, "qq_bridge")) {
            params.put("thirdType", openType);
            params.put("from", viaBinded ? "oauth_login_binded" : "oauth_login_unbinded");
        } else {
            // Any other value, null included, is copied into from, and viaBinded is ignored.
            params.put("from", openType);
        }
        return params;
    }
}
