// Stand-in for the passport SDK's note of the last login error, kept per report slot (1: recommended login,
// 2: whole login), read by the login monitors.
package com.meituan.passport.exception.babel;

import android.util.Log;

import com.meituan.passport.exception.PassportExceptionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ErrorCodeUtil {
    /** Error codes whose login can still go on (the error-resume handlers take them). */
    public static final Set<Integer> processableCodes = new HashSet<>();
    private static final Map<Integer, String> CODES = new HashMap<>();
    private static final Map<Integer, String> PATHS = new HashMap<>();

    static {
        for (int code = 100000; code < 200000; code++) {
            if (PassportExceptionUtil.isHandledCode(code)) {
                processableCodes.add(code);
            }
        }
    }

    public static synchronized void saveErrorCode(String code) {
        CODES.put(1, code);
        CODES.put(2, code);
    }

    public static synchronized void saveErrorCode(int slot, String code, String path) {
        CODES.put(slot, code);
        PATHS.put(slot, path);
    }

    public static synchronized String getErrorCode(int slot) {
        return CODES.get(slot);
    }

    public static synchronized String getErrorPath(int slot) {
        return PATHS.get(slot);
    }

    public static synchronized void clearErrorCode(int slot) {
        CODES.remove(slot);
        PATHS.remove(slot);
    }

    public static boolean isHandledCode(int code) {
        return PassportExceptionUtil.isHandledCode(code);
    }

    public static boolean isHandledError(int code, String message) {
        return isHandledCode(code);
    }

    public static void logError(String message) {
        Log.w("Passport", message);
    }

    public static void reportError(String message) {
        logError(message);
    }
}
