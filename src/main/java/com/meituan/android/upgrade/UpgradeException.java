/*
 * Unchecked exception with an optional message or cause, handed to CheckUpgradeCallback.onFail.
 */
package com.meituan.android.upgrade;

public class UpgradeException extends RuntimeException{

    public UpgradeException() {

    }

    public UpgradeException(String message) {
        super(message);
    }

    public UpgradeException(Throwable cause) {
        super(cause);
    }
}
