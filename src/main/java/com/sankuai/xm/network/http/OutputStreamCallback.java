/*
 * Callback through which a caller writes the request body to an output stream.
 */
package com.sankuai.xm.network.http;

import java.io.OutputStream;

/**
 * Output stream callback
 */
public interface OutputStreamCallback {
    void writeTo(OutputStream outputStream);
}
