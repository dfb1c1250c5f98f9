// Stand-in for the privacy SDK's network policy: no request policy is configured here, so every request is allowed as it is.
package com.meituan.privacy;

import java.net.URI;
import java.net.URL;

public class PrivacyUtil {
    /** Whether a request policy service is linked: none is. */
    public static boolean isAvailable() {
        return false;
    }

    /** The app lets SDKs run only after the person agreed to its privacy terms. */
    public static boolean isPrivacyGranted() {
        return true;
    }

    public static boolean shouldCheck(URL url) {
        return false;
    }

    public static boolean shouldCheck(URI uri) {
        return false;
    }

    /** The policy's answer for a request: 0 allow, 1 redirect to url, 2 block. */
    public static Result check(int client, String url) {
        return new Result(0, url);
    }

    public static class Result {
        public final int type;
        public final String url;

        public Result(int type, String url) {
            this.type = type;
            this.url = url;
        }
    }
}
