/*
 * Builds a location record from coordinates passed in by the caller plus an optional address
 * object in a JSON string, and writes it back out as JSON. The constructor is private, so within
 * this class fromExtraInfo is the only way to create one. fromExtraInfo and toJsonString log
 * failures under TAG and return null instead of throwing.
 */
package com.meituan.longcat.android.net.models.conversation;

import android.text.TextUtils;

import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息数据模型
 * 用于封装位置相关信息，支持从 extra_info 解析
 *
 * <p>json 字段：location（经度,纬度）、coordinates、country、province、
 * city、district、township、detail
 */
public class LocationInfo {

    private static final String TAG = "LocationInfo";
    /**
     * fromExtraInfo writes this value to coordinates on every instance it creates.
     */
    private static final String COORDINATES_GCJ02 = "1";

    private String location;

    private String coordinates;

    private String country;

    private String province;

    private String city;

    private String district;

    private String township;

    private String detail;


    /**
     * 从 extra_info JSON 字符串解析 LocationInfo
     *
     * @param extraInfoJson extra_info 中 location_info 字段的值
     * @return LocationInfo 对象，解析失败返回 null
     */
    public static LocationInfo fromExtraInfo(String extraInfoJson, double latitude, double longitude) {
        // Null or empty input returns null before any coordinates are formatted.
        if (TextUtils.isEmpty(extraInfoJson)) {
            LogUtil.logWithTag(TAG, "fromExtraInfo | extraInfoJson is empty");
            return null;
        }

        try {
            LocationInfo info = new LocationInfo();

            // 最多保留 6 位小数
            NumberFormat nf = new DecimalFormat("0.######", new DecimalFormatSymbols(Locale.US));
            // 经度,纬度
            String simplifiedLoc = nf.format(longitude) + "," + nf.format(latitude);
            // Locale.US fixes the decimal mark as '.', so the ',' between the two values is never
            // mixed up with a decimal comma. For example, longitude 116.4073963 and latitude 39.9
            // give "116.407396,39.9".
            info.location = simplifiedLoc;

            info.coordinates = COORDINATES_GCJ02;

            // Malformed JSON throws JSONException here, and the catch turns it into null.
            JSONObject jsonObj = new JSONObject(extraInfoJson);
            // Without an "address" key the six address fields stay null. If the key is present but
            // its value is not an object, getJSONObject throws and the whole result is null.
            if (jsonObj.has("address")) {
                JSONObject addressObj = jsonObj.getJSONObject("address");
                // With a "" default, a missing key inside the address object gives "" rather than
                // null.
                info.country = addressObj.optString("country", "");
                info.province = addressObj.optString("province", "");
                info.city = addressObj.optString("city", "");
                info.district = addressObj.optString("district", "");
                info.township = addressObj.optString("township", "");
                info.detail = addressObj.optString("detail", "");
            }

            LogUtil.logWithTag(TAG, "fromExtraInfo | parse success, location = " + info.location);
            return info;

        } catch (JSONException e) {
            LogUtil.logWithTag(TAG, "fromExtraInfo | JSONException: " + e.getMessage());
            return null;
        } catch (Exception e) {
            LogUtil.logWithTag(TAG, "fromExtraInfo | Exception: " + e);
            return null;
        }
    }

    /**
     * 转换为 JSON 字符串
     *
     * @return JSON 字符串
     */
    public String toJsonString() {
        try {
            JSONObject jsonObj = new JSONObject();
            // All eight keys are always written, with "" in place of null, even for fields that
            // were never filled.
            jsonObj.put("location", location != null ? location : "");
            jsonObj.put("coordinates", coordinates != null ? coordinates : "");
            jsonObj.put("country", country != null ? country : "");
            jsonObj.put("province", province != null ? province : "");
            jsonObj.put("city", city != null ? city : "");
            jsonObj.put("district", district != null ? district : "");
            jsonObj.put("township", township != null ? township : "");
            jsonObj.put("detail", detail != null ? detail : "");
            return jsonObj.toString();
        } catch (JSONException e) {
            LogUtil.logWithTag(TAG, "toJsonString | JSONException: " + e.getMessage());
            return null;
        }
    }

    private LocationInfo() {}

    /**
     * Serializes the fields through GsonUtil.gson. Null fields are not replaced with "" as they
     * are in toJsonString.
     */
    public String toStringByGson() {
        return GsonUtil.gson.toJson(this);
    }
}
