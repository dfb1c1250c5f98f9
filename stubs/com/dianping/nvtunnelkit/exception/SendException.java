// Stands in for the tunnel kit's send failure.
package com.dianping.nvtunnelkit.exception;

public class SendException extends Exception {
    public SendException(String message) {
        super(message);
    }

    public SendException(String message, Throwable cause) {
        super(message, cause);
    }
}
