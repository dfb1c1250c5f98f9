// Stands in for the legacy locate SDK's request body builder (protocol of the maker's locate server): stamps the time.
package com.meituan.android.common.locate.repo.request;

import org.json.JSONObject;

public final class GearsRequestBody {
    private GearsRequestBody() {
    }

    public static void addBaseInfo(JSONObject body) {
        RequestHelper.addCommonParams(body);
    }

    /** Device fingerprints are not collected here. */
    public static void addFingerprintInfo(JSONObject body) {
    }
}
