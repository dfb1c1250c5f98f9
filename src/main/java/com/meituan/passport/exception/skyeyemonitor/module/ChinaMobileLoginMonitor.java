/*
 * Builds, but does not send, the extra-info map for a China Mobile login error, filled with the
 * exception's code, message and type.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * 中国移动登录错误信息上报模块
 */
public class ChinaMobileLoginMonitor {

    public static Map<String, Object> buildErrorParams(ApiException exception) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        // A null exception gives an empty map that can still be added to, never null.
        if (exception != null) {
            extraInfo.put("code", exception.code);
            extraInfo.put("message", exception.getMessage());
            extraInfo.put("type", exception.type);
        }
        return extraInfo;
    }


}
