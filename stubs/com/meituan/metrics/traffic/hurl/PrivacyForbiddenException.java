// Stand-in for Metrics' exception for a URL connection that the privacy policy blocks.
package com.meituan.metrics.traffic.hurl;

import java.io.IOException;

public class PrivacyForbiddenException extends IOException {
    public PrivacyForbiddenException() {
        super("request forbidden by privacy policy");
    }

    public static void a(boolean forbidden) throws PrivacyForbiddenException {
        throwIfForbidden(forbidden);
    }

    /** Throws when the connection is blocked. */
    public static void throwIfForbidden(boolean forbidden) throws PrivacyForbiddenException {
        if (forbidden) {
            throw new PrivacyForbiddenException();
        }
    }
}
