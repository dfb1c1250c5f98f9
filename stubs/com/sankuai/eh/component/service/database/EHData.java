// Stand-in for the EH component's page config: read from the local Horn config "ehc_config" ({"pages":[{"pattern":..,"data":..}], "ua_suffix":..}).
package com.sankuai.eh.component.service.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;

public class EHData {
    public static final String CONFIG = "ehc_config";
    public static volatile boolean enabled;
    public static volatile boolean debug;
    private static volatile JsonObject config;

    /** Reloads the config from the local Horn cache; enabled when one is there. */
    public static void update() {
        JsonObject loaded = null;
        try {
            String cached = Horn.accessCache(CONFIG);
            if (cached != null && !cached.isEmpty()) {
                loaded = JsonParser.parseString(cached).getAsJsonObject();
            }
        } catch (Exception ignore) {
        }
        config = loaded;
        enabled = loaded != null;
        debug = loaded != null && loaded.has("debug") && loaded.get("debug").getAsBoolean();
    }

    private static JsonObject config() {
        if (config == null) {
            update();
        }
        return config;
    }

    /** The page entry whose pattern the URL (without query) starts with; null when none. */
    public static JsonElement getConfig(String url) {
        JsonObject all = config();
        if (url == null || all == null || !all.has("pages")) {
            return null;
        }
        String base = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        for (JsonElement page : (JsonArray) all.get("pages")) {
            JsonObject entry = page.getAsJsonObject();
            if (entry.has("pattern") && base.startsWith(entry.get("pattern").getAsString())) {
                return entry;
            }
        }
        return null;
    }

    public static JsonElement getByUrl(String url) {
        return getConfig(url);
    }

    /** The module's part of a page's data, when the data holds one; else the data itself. */
    public static JsonElement getModuleConfig(String module, JsonElement data) {
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has(module)) {
            return data.getAsJsonObject().get(module);
        }
        return data;
    }

    public static String getUserAgentSuffix() {
        JsonObject all = config();
        return all != null && all.has("ua_suffix") ? all.get("ua_suffix").getAsString() : "";
    }
}
