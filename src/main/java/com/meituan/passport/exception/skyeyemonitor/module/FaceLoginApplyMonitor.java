/*
 * Reports a failed face-login issuance through ExceptionReporter, using the category to keep risk
 * denials apart from other failures.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 天眼人脸登录签发相关事件相关
 */
public class FaceLoginApplyMonitor {


    public static final String MODULE_NAME = "face_login_apply";

    public static final String CATEGORY_FACE_LOGIN_FAILED = "face_login_failed";
    public static final String CATEGORY_FACE_LOGIN_RISK_DENY = "face_login_apply_risk_deny";

    /**
     * The exception must be non-null, because its fields are read at once.
     */
    public static void reportError(ApiException exception) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("code", exception.code);
        extraInfo.put("message", exception.getMessage());
        extraInfo.put("type", exception.type);
        // isRiskDeny picks the category: true gives face_login_apply_risk_deny and false gives
        // face_login_failed, while the description stays the same.
        String category = PassportExceptionUtil.isRiskDeny(exception)
                ? CATEGORY_FACE_LOGIN_RISK_DENY : CATEGORY_FACE_LOGIN_FAILED;
        ExceptionReporter.report(MODULE_NAME, category, "人脸登录失败", extraInfo);
    }
}
