// Stands in for the legacy locate SDK's request body helper (protocol of the maker's locate server): stamps the time.
package com.meituan.android.common.locate.repo.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestHelper {
    private RequestHelper() {
    }

    public static void addCommonParams(JSONObject request) {
        try {
            request.put("request_time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
    }

    public static void finishRequest(JSONObject request) {
    }
}
