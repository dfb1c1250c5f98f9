package net.gardanex;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public final class RetryableNetError extends NetError {

    public RetryableNetError(String msg, int statusCode, int internalErrorCode) {
        super(msg, statusCode, internalErrorCode);
    }

    /**
     * Same status codes as the base rule, plus two internal codes that are retryable whatever the
     * status code.
     */
    @Override
    public final boolean isRetryable() {
        // Two internal error codes are retryable on top of the base error codes
        return internalCode == -0x166
            || internalCode == -0x160
            || statusCode == 3
            || statusCode == 4
            || statusCode == 5
            || statusCode == 6
            || statusCode == 8;
    }
}
