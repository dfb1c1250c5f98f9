/*
 * Reports a face verification failure with code and message as extra data, and the caller chooses
 * the category.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionReporter;

import java.util.HashMap;

/**
 * 天眼人脸验证失败场景
 */
public class FaceVerificationMonitor {

    private static final String MODULE_NAME = "face_verification";

    public static final String DESCRIBE_FACE_VERIFICATION_FAILED = "人脸验证失败";

    public static void reportFailure(int code, String message, String tag) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("code", code);
        extraInfo.put("message", message);

        // tag is passed straight through as the category, so each caller's tag becomes its own
        // event category under one module.
        ExceptionReporter.report(MODULE_NAME, tag, DESCRIBE_FACE_VERIFICATION_FAILED, extraInfo);
    }
}
