/*
 * Tracks recommended-login failures, using the error code and path stored under key 1 in
 * ErrorCodeUtil and a static flag for SMS/voice code login. setSmsVoiceLogin clears the stored
 * code on every call, so it belongs at the start of a flow. reportRecommendLoginFailure sends an
 * exception report and a metrics event with the same map. It then resets the flag, which also
 * clears the code.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.utils.LoginFunnelManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐登录流程监控
 */
public class RecommendLoginMonitor {

    /**
     * When true, buildRecommendLoginMetrics uses a fixed login type instead of one derived from
     * the recommend show type.
     */
    public static boolean smsVoiceLogin;

    public static void setSmsVoiceLogin(boolean isSmsVoiceLogin) {
        // Clearing here means a later failure report fires only for a code stored after this call.
        ErrorCodeUtil.clearErrorCode(1);
        if (isSmsVoiceLogin) {
            smsVoiceLogin = true;
        } else {
            smsVoiceLogin = false;
        }
    }

    /**
     * 构建信息
     */
    public static Map<String, Object> buildRecommendLoginMetrics(boolean isSuccess) {
        Map<String, Object> map = new HashMap<>();
        if (isSuccess) {
            map.put("code", "1");
        } else {
            map.put("code", ErrorCodeUtil.getErrorCode(1));
        }
        //短信语音验证码登录时使用固定的登录类型
        String type = "";
        if (smsVoiceLogin) {
            type = "\u77ed\u4fe1-\u8bed\u97f3\u9a8c\u8bc1\u7801\u767b\u5f55";
        } else {
            // The show type is mapped to an API type string and then to a funnel login type.
            int recommendShowType = RecommendHelper.getInstance().getRecommendShowType();
            String apiType = RecommendUserManager.getInstance().apiTypeToString(recommendShowType);
            type = LoginFunnelManager.getInstance().getLoginType(apiType);
        }
        map.put("loginType", type);
        String path = ErrorCodeUtil.getErrorPath(1);
        map.put("path", path);
        return map;
    }

    /**
     * 推荐登录失败上报
     */
    public static void reportRecommendLoginFailure() {
        String errorCode = ErrorCodeUtil.getErrorCode(1);
        if (!TextUtils.isEmpty(errorCode)) {
            // The same map object is passed to both reports below.
            Map<String, Object> map = buildRecommendLoginMetrics(false);
            ExceptionReporter.report("recommend_login",
                    "recommend_login_failed", "\u5931\u8d25", map);
            MetricsUtil.reportEvent("biz_passport_recommend_login",
                    map, 0d, map);
            // Resetting also clears the code under key 1, so a second call finds no code and
            // reports nothing.
            setSmsVoiceLogin(false);
        }
    }

}
