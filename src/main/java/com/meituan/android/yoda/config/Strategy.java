/*
 * Classifies integer error codes through static lookups: isWhitelisted checks safeCodes for every
 * module, and checks groupOnlyCodes only when the caller's result category is not GROUP.
 * isRetryableCode and isSkipCode scan retryCodes and skipCodes, while isSpecialError matches only
 * the fixed code 1210000. No state is kept, and each call scans the arrays anew.
 */
package com.meituan.android.yoda.config;

import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.retrofit.Error;

public final class Strategy {

    /* ================================ Error Code Strategy ================================ */
    /**
     * 对所有模块都视为白名单的错误码
     */
    public static final int[] safeCodes = {};

    /**
     * 仅在调用方类别不是 GROUP 时视为白名单的错误码
     */
    public static final int[] groupOnlyCodes = {};

    /**
     * 需要重试的错误码
     */
    public static final int[] retryCodes = {};

    /**
     * 跳过处理的错误码
     */
    public static final int[] skipCodes = {};

    /**
     * 当前未使用的错误码
     */
    public static final int[] unusedCodes = {};

    /**
     * 判断错误码对指定模块是否为白名单错误码
     *
     * @param error 待定错误码
     * @param module 指定的模块
     * @return 是否为白名单
     */
    public static boolean isWhitelisted(final int error, final String module) {
        for (int safeCode : safeCodes) {
            if (safeCode == error) {
                return true;
            }
        }
        // groupOnlyCodes are consulted only when Global returns a caller package for this module
        // and its result data is non-null; otherwise the method falls through to false.
        if (Global.getCallerPackage(module) != null && Global.getCallerPackage(module).yodaResult.data != null) {
            // A null category fails the equals check, so it is treated as not GROUP and
            // groupOnlyCodes can still match.
            if (!"GROUP".equals((String) Global.getCallerPackage(module).yodaResult.data.get("category"))) {
                for (int groupOnlyCode : groupOnlyCodes) {
                    if (groupOnlyCode == error) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSpecialError(Error realError) {

        // A null error counts as not special.
        return realError != null && realError.code == 1210000;
    }


    public static boolean isRetryableCode(int returnCode) {
        for (int retryCode : retryCodes) {
            if (retryCode == returnCode) {
                return true;
            }
        }
        // 1210000 is retryable even though it is absent from retryCodes; it is also the only code
        // isSpecialError accepts.
        if (1210000 == returnCode) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean isSkipCode(int returnCode) {
        for (int retryCode : skipCodes) {
            if (retryCode == returnCode) {
                return true;
            }
        }
        return false;
    }
}
