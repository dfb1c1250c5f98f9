// Stands in for the page-speed monitor SDK's blank-page config, parsed from the local "weaver_blank" value (sample rates out of 100000).
package com.meituan.android.common.weaver.impl.blank;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class BlankConfig {
    public final boolean enable;
    public final boolean enabled;
    public final int defaultSampleRate;
    public final long delayMs;
    public final Map<String, Number> pageSampleRates = new HashMap<>();
    public final Random random = new Random();

    public BlankConfig(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        enable = object.optBoolean("enable", false);
        enabled = enable;
        defaultSampleRate = object.optInt("sample", 0);
        delayMs = object.optLong("delay", 5000);
        JSONObject pages = object.optJSONObject("pages");
        if (pages != null) {
            Iterator<String> keys = pages.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                pageSampleRates.put(key, pages.optInt(key));
            }
        }
    }
}
