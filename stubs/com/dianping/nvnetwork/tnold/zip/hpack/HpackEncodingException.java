// Stands in for the Shark tunnel's header-compression failure.
package com.dianping.nvnetwork.tnold.zip.hpack;

public class HpackEncodingException extends Exception {
    public HpackEncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
