// Stands in for the pay router's result of an adapter's check before it loads.
package com.meituan.android.payrouter.remake.router.data;

public class CheckResult {
    private final boolean valid;
    private final String errorCode;
    private final String errorMessage;

    public CheckResult(boolean valid, String errorCode, String errorMessage) {
        this.valid = valid;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static CheckResult success() {
        return new CheckResult(true, null, null);
    }

    public static CheckResult fail(String errorCode, String errorMessage) {
        return new CheckResult(false, errorCode, errorMessage);
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
