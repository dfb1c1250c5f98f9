/*
 * Reports a face-login failure through ExceptionReporter, sorting the error into one of three
 * categories by its code and risk state.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 天眼人脸登录相关事件
 */
public class FaceLoginMonitor {
    public static final String MODULE_NAME = "face_login";

    public static final String CATEGORY_FACE_LOGIN_PASSPORT_EXCEPTION = "face_login_passport_exception";
    public static final String CATEGORY_FACE_LOGIN_RISK_EXCEPTION = "face_login_risk_deny";
    public static final String CATEGORY_FACE_LOGIN_RISK_OTHER = "face_login_other";


    /**
     * The exception must be non-null, because its fields are read before any check.
     */
    public static void reportError(ApiException exception) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("code", exception.code);
        extraInfo.put("message", exception.getMessage());
        extraInfo.put("type", exception.type);
        // This default is kept only when neither check below matches.
        String category = CATEGORY_FACE_LOGIN_RISK_OTHER;
        // Order matters: a code that isPassportError accepts is filed as a passport exception even
        // if isRiskDeny would also accept it.
        if (PassportExceptionUtil.isPassportError(exception.code)) {
            category = CATEGORY_FACE_LOGIN_PASSPORT_EXCEPTION;
        } else if (PassportExceptionUtil.isRiskDeny(exception)) {
            category = CATEGORY_FACE_LOGIN_RISK_EXCEPTION;
        }
        ExceptionReporter.report(MODULE_NAME, category, "人脸登录失败", extraInfo);
    }
}
