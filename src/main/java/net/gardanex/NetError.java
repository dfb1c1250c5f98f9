/*
 * Network error that carries a status code and an internal code, with a message that adds both
 * codes and whether the request may be retried.
 */
package net.gardanex;

/**
 * 网络异常
 */
public class NetError extends org.chromium.meituan.net.l {
    public final int statusCode;// error code
    public final int internalCode;// internal error code

    public NetError(final String msg, final int statusCode, final int internalCode) {
        super(msg);
        this.statusCode = statusCode;
        this.internalCode = internalCode;
    }

    @Override
    public final int a() {
        // Exposes the internal code through the inherited accessor.
        return this.internalCode;
    }

    /**
     * 当前请求是否可重试。（复写可覆盖）
     */
    public boolean isRetryable() {
        return statusCode == 3
            || statusCode == 4
            || statusCode == 5
            || statusCode == 6
            || statusCode == 8;
    }

    @Override
    public final String getMessage() {
        final StringBuilder sb = new StringBuilder(super.getMessage());
        sb.append(", ErrorCode=").append(statusCode);
        // Zero means there is no internal code, so it is left out. For example, "timeout" with
        // codes 4 and 0 gives "timeout, ErrorCode=4, Retryable=true".
        if (internalCode != 0) {
            sb.append(", InternalErrorCode=").append(internalCode);
        }
        // Calls the overridable isRetryable, so a subclass's rule also changes the message.
        sb.append(", Retryable=").append(isRetryable());
        return sb.toString();
    }
}
