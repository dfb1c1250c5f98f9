/*
 * Builds a flat Gson JsonObject of OS, device, app, location and user fields from an
 * AppEnvProvider. It mixes provider values with android.os.Build constants and two optional
 * lookups, the KNB app id and the fingerprint, each of which falls back to an empty string when it
 * throws. City and user ids arrive as strings and are written as numbers.
 */
package com.meituan.android.neohybrid.protocol.app;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.sankuai.meituan.android.knb.KNBWebManager;

public final class AppEnvJsonUtils {

    public static JsonObject buildDeviceInfo(AppEnvProvider env) {
        JsonObject deviceInfo = new JsonObject();
        deviceInfo.addProperty("os", "android");

        // Read once and written under two keys, so both keys always carry the same value.
        String osVersion = env.getOSVersion();
        deviceInfo.addProperty("os_version", osVersion);
        deviceInfo.addProperty("device_system_version", osVersion);
        deviceInfo.addProperty("device_id", env.getDeviceId());
        deviceInfo.addProperty("device_imsi", env.getDeviceImsi());
        deviceInfo.addProperty("device_uuid", env.getUuid());
        deviceInfo.addProperty("device_idfa", "");
        deviceInfo.addProperty("device_platform", "android");
        deviceInfo.addProperty("device_model", Build.MODEL);
        deviceInfo.addProperty("device_manufacturer", Build.MANUFACTURER);
        deviceInfo.addProperty("network_type", env.getNetworkType());
        deviceInfo.addProperty("app_name", env.getAppName());
        deviceInfo.addProperty("app_id", env.getAppId());

        String appId = "";
        // Catching Throwable rather than Exception also turns Errors raised while reaching KNB
        // into the empty fallback.
        try {
            appId = KNBWebManager.getEnvironment().getKNBAppId();
        } catch (Throwable th) {
            // KNB may be unavailable; fall back to an empty id
        }
        deviceInfo.addProperty("knb_app_id", appId);
        deviceInfo.addProperty("app_version", env.getAppVersion());
        deviceInfo.addProperty("app_channel", env.getAppChannel());
        // An empty or null id gives 0, and "10" gives 10. A non-numeric string throws
        // NumberFormatException out of the method, because nothing catches it here.
        int cityCode = TextUtils.isEmpty(env.getCityId()) ? 0 : Integer.parseInt(env.getCityId());
        deviceInfo.addProperty("city_id", cityCode);
        deviceInfo.addProperty("user_city_id", cityCode);
        String lat = env.getLatitude();
        String lng = env.getLongitude();
        deviceInfo.addProperty("lat", lat);
        deviceInfo.addProperty("lng", lng);
        // For example, "39.9" and "116.4" give "39.9_116.4". A null coordinate is concatenated as
        // the text "null".
        deviceInfo.addProperty("user_location", lat + "_" + lng);

        String fp = "";
        // Only Exception is caught here, so an Error from the fingerprint lookup still propagates,
        // unlike the KNB lookup above.
        try {
            fp = FingerprintManagerSingleton.getFingerprintManager().getFingerprint();
        } catch (Exception e) {
            // fingerprint is optional; keep it empty on failure
        }
        deviceInfo.addProperty("fingerprint", fp);
        deviceInfo.addProperty("device_fingerprint", fp);

        // Empty or null gives 0L. Otherwise Long.valueOf parses the string, and a non-numeric id
        // throws out of the method.
        deviceInfo.addProperty("user_id", TextUtils.isEmpty(env.getUserId()) ? 0L : Long.valueOf(env.getUserId()));
        deviceInfo.addProperty("user_token", env.getUserToken());
        // Sent as the integer 1 or 0 rather than as a JSON boolean.
        deviceInfo.addProperty("is_debug", env.isDebugMode() ? 1 : 0);

        return deviceInfo;
    }
    
    /**
     * Ignores env and returns an empty string.
     */
    public static String getDefaultAppValue(AppEnvProvider env) {
        return "";
    }
}
