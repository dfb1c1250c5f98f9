/*
 * Parses a JSON response into a small result holding the code, request code and ready state; any
 * response not matching the expected shape yields null instead of an object.
 */
package com.meituan.android.risk.mapi.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class MtsiInfo {
    // 报错码
    public int code = -1;
    public int flag;
    public String requestCode = null;
    public String readyState = null;

    /**
     * Accepts only yodaCode 406, yodaReady "native" and a non-empty customData.requestCode; for
     * example {"yodaCode":406,"yodaReady":"native","customData":{"requestCode":"r1"}} gives code
     * 406, requestCode r1 and readyState native, while a missing key, any other value or malformed
     * JSON gives null. flag is not set here and stays 0.
     */
    public static MtsiInfo parseFromJson(String res) {
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        try {
            JSONObject resJson = new JSONObject(res);
            if (!resJson.has("yodaCode")) {
                return null;
            }
            int yodaCode = resJson.getInt("yodaCode");
            if (yodaCode != 406) {
                return null;
            }
            String yodaReady = resJson.optString("yodaReady", null);
            if (!"native".equals(yodaReady)) {
                return null;
            }
            if (!resJson.has("customData")) {
                return null;
            }
            JSONObject customData = resJson.getJSONObject("customData");
            if (customData == null) {
                return null;
            }
            if (!customData.has("requestCode")) {
                return null;
            }
            String requestCode = customData.getString("requestCode");
            if (TextUtils.isEmpty(requestCode)) {
                return null;
            }
            MtsiInfo mtsiInfo = new MtsiInfo();
            mtsiInfo.code = yodaCode;
            mtsiInfo.requestCode = requestCode;
            mtsiInfo.readyState = yodaReady;
            return mtsiInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
