// Stands in for the Shark tunnel's gzip failure.
package com.dianping.nvnetwork.tnold.zip.gzip;

public class GzipEncodingException extends Exception {
    public GzipEncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
