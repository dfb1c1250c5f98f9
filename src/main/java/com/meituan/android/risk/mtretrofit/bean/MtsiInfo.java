/*
 * Parses a verification response into a small holder, accepting exactly one shape and returning
 * null for anything else, malformed JSON included.
 */
package com.meituan.android.risk.mtretrofit.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 验证码校验信息,解析的字段:
 * {
 * "yodaReady":"native",
 * "yodaCode":406,
 * "customData":
 * {
 * "requestCode":"..."
 * }
 * }
 */
public class MtsiInfo {
    /**
     * These defaults make a freshly constructed instance fail isValid.
     */
    public int yodaCode = -1;
    public String requestCode = null;
    public String yodaReady = null;

    /**
     * Checks run in order and any failure returns null: yodaCode must be 406, yodaReady must be
     * native, and customData must be an object with a non-empty requestCode. A non-numeric
     * yodaCode makes getInt throw, which is caught. Example: yodaCode 406, yodaReady native,
     * requestCode r1 gives an instance with those three values.
     */
    public static MtsiInfo parse(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            JSONObject object = new JSONObject(json);
            if (!object.has("yodaCode"))
                return null;
            int yodaCode = object.getInt("yodaCode");
            if (yodaCode != 406)
                return null;
            String yodaReady = object.optString("yodaReady", null);
            if (!"native".equals(yodaReady))
                return null;
            if (!object.has("customData"))
                return null;
            JSONObject data = object.getJSONObject("customData");
            if (data == null)
                return null;
            if (!data.has("requestCode"))
                return null;
            String requestCode = data.getString("requestCode");
            if (TextUtils.isEmpty(requestCode))
                return null;
            // 参数校验通过
            MtsiInfo r = new MtsiInfo();
            r.yodaCode = yodaCode;
            r.requestCode = requestCode;
            r.yodaReady = yodaReady;
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Repeats the parse rules on the public fields, so an instance built by hand or changed after
     * parsing can be checked.
     */
    public final boolean isValid() {
        return yodaCode == 406 && "native".equals(yodaReady) && !TextUtils.isEmpty(requestCode);
    }

}
