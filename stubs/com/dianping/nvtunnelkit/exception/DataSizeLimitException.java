// Stands in for the tunnel kit's error for a buffer larger than allowed.
package com.dianping.nvtunnelkit.exception;

import java.io.IOException;

public class DataSizeLimitException extends IOException {
    public final int size;

    public DataSizeLimitException(String message, int size) {
        super(message);
        this.size = size;
    }
}
