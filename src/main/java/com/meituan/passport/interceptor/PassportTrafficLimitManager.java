/*
 * Lazily loads a traffic-limit config from the Horn cache, parses it with Gson, and stores the
 * nested passport_requests_traffic_limit object in a static field. Once that field is set, later
 * calls return it without reading or parsing again.
 */
package com.meituan.passport.interceptor;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;

import java.util.ArrayList;

/**
 * Passport请求限流配置
 * <p>
 * Horn下发配置
 * key  meituan_platform_business_traffic_limit
 */

public class PassportTrafficLimitManager {

    public static ArrayList<String> limitedPaths;
    public static volatile String configJson; // Horn下发的配置
    public static volatile JsonObject trafficLimitConfig; // 解析后的passport_requests_traffic_limit配置
    public static int requestCount;

    public static JsonObject getTrafficLimitConfig() {
        if (trafficLimitConfig != null) {
            return trafficLimitConfig;
        }

        // A blank value or the literal text "null" triggers a reload from Horn's cache.
        if (TextUtils.isEmpty(configJson) || TextUtils.equals(configJson, "null")) {
            configJson = Horn.accessCache("meituan_platform_business_traffic_limit");
        }

        if (!TextUtils.isEmpty(configJson)) {
            JsonObject json = null;
            try {
                json = new JsonParser().parse(configJson).getAsJsonObject();
            } catch (Exception e) {
                //do nothing
            }
            // Unparseable or non-object JSON returns null, but configJson keeps that text, so
            // later calls parse it again.
            if (json == null) {
                return null;
            }

            // If the key is missing or not an object, trafficLimitConfig stays null and the method
            // returns null.
            if (json.get("passport_requests_traffic_limit") != null) {
                try {
                    trafficLimitConfig = json.get("passport_requests_traffic_limit").getAsJsonObject();
                } catch (Exception e) {
                    //do nothing
                }
            }

        }
        return trafficLimitConfig;
    }

}
