/*
 * Constants shared by request code: the base URL put in front of relative paths, and the tag that
 * routes general request results.
 */
package com.meituan.android.recce.common.bridge.request;

public final class RequestConstants {
    public static class URL {
        public static final String BASE_URL = "https://pay.example";
    }

    public static class Request {
        public static final int GENERAL_NETWORK_REQUEST_TAG = 11189196;
    }
}
