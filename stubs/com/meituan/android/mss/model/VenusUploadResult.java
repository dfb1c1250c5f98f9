// Stand-in for the MSS SDK's Venus (image store) upload answer: {"success": bool, "errorType": "..."} in JSON.
package com.meituan.android.mss.model;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class VenusUploadResult extends MssBaseResult {
    public boolean success;
    public String errorType;

    /** An unreadable answer is a failure. */
    public static VenusUploadResult parse(byte[] body) {
        VenusUploadResult result = new VenusUploadResult();
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            result.success = json.optBoolean("success", false);
            result.errorType = json.optString("errorType", result.success ? null : "unknown");
        } catch (Exception e) {
            result.success = false;
            result.errorType = "unknown";
        }
        return result;
    }
}
