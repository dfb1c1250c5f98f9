// Stand-in for the share SDK's remote switches: values the share code reads, at their defaults until a config is set.
package com.sankuai.android.share.common.util;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HornUtil {
    public static final String tag = "share";
    public static final Gson gson = new Gson();
    public static JsonObject shareConfig;
    public static JsonObject channelControl;
    public static JsonObject channelControlConfig;
    public static boolean hasRegistered;
    public static boolean disableShareUnifyPanelUi;
    public static boolean sharePosterUpdateEnable = true;
    public static boolean wechatOrgSensorEnable;
    public static boolean fixedItemWidthEnabled;
    public static boolean removeBeforeAppendHornConfig;
    public static boolean screenshotDownloadDisabled;
    public static boolean screenshotQrviewControl = true;
    public static boolean screenshotShareDowngrade;
    /** Model and min width of the fold device entry that matches this device; null until one matches. */
    public static Pair<String, Integer> foldDeviceDisableConfig;
    public static boolean posterEnabled = true;
    public static boolean updateEnable = true;
    public static boolean enableWechatCheck;

    /** Marks the share switches as set up; values come from setConfig. */
    public static void registerHorn() {
        hasRegistered = true;
    }

    public static void loadCachedConfig() {
        registerHorn();
    }

    public static void setConfig(JsonObject config) {
        shareConfig = config;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        JsonElement value = shareConfig == null ? null : shareConfig.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : defaultValue;
    }

    /** True when the key is in the config's "filter_list". */
    public static boolean isFiltered(String key) {
        JsonElement list = shareConfig == null ? null : shareConfig.get("filter_list");
        if (key == null || list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement item : (JsonArray) list) {
            if (key.equals(item.getAsString())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceShareUrlEnabled() {
        return getBoolean("service_share_url_enable", false);
    }
}
