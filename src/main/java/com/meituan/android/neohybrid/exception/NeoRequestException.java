/*
 * Runtime exception for failed requests; when built with a code, it keeps the code, message and
 * raw response in a map that replaces the plain message text.
 */
package com.meituan.android.neohybrid.exception;

import java.util.HashMap;

public class NeoRequestException extends RuntimeException {

    public HashMap details;

    public NeoRequestException() {
        super("serializedResponse is null");
    }

    public NeoRequestException(Throwable e) {
        super(e);
    }

    public NeoRequestException(int code, String message, String serializedResponse) {
        super(message);
        details = new HashMap();
        details.put("code", code);
        details.put("message", message);
        details.put("response", serializedResponse);
    }

    @Override
    public final String getMessage() {
        // Only the three-argument constructor fills details, so the other two constructors fall
        // back to the usual message.
        if (details == null) {
            return super.getMessage();
        }
        return details.toString();
    }
}
