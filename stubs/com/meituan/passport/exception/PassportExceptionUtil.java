// Stand-in for the passport SDK's classification of sign-in errors.
package com.meituan.passport.exception;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PassportExceptionUtil {
    /** Codes that the error-resume handlers (handler/resume) take care of themselves. */
    private static final Set<Integer> HANDLED_CODES = new HashSet<>(Arrays.asList(
            101055, 101155, 101159, 101285, 101300, 101301, 101302, 101304, 101307, 101308, 101309,
            101310, 101311, 101312, 101320));
    /** Type of an error by which risk control turned the request down. */
    public static final String TYPE_RISK_DENY = "risk_deny";

    public static boolean isHandledCode(int code) {
        return HANDLED_CODES.contains(code);
    }

    public static boolean isHandledException(ApiException e) {
        return e != null && isHandledCode(e.code);
    }

    public static boolean isIgnorableCode(int code) {
        return isHandledCode(code);
    }

    public static boolean isIgnoredCode(int code) {
        return isHandledCode(code);
    }

    public static boolean isIgnorableException(ApiException e) {
        return isHandledException(e);
    }

    public static boolean isExcludedFromFunnel(int code) {
        return isHandledCode(code);
    }

    /** A code the sign-in server gave (its codes are six digits starting with 1), not a local one. */
    public static boolean isPassportError(int code) {
        return code >= 100000 && code < 200000;
    }

    public static boolean isRiskDeny(ApiException e) {
        return e != null && TYPE_RISK_DENY.equals(e.type);
    }

    public static boolean isRiskDenied(ApiException e) {
        return isRiskDeny(e);
    }

    public static boolean isRiskControlDenied(ApiException e) {
        return isRiskDeny(e);
    }

    public static boolean isRiskRejection(ApiException e) {
        return isRiskDeny(e);
    }

    public static ApiException createUnknownException() {
        return new ApiException("网络异常，请稍后重试", -999, "unKnown_type");
    }

    public static ApiException getUnknownException() {
        return createUnknownException();
    }

    public static ApiException convertException(Throwable e) {
        return e instanceof ApiException ? (ApiException) e
                : new ApiException(e == null ? null : e.getMessage(), e, -999, "unKnown_type");
    }
}
