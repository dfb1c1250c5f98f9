// Stands in for the effects SDK's metrics reporter: records each report locally (no server).
package com.sankuai.waimai.irmo.mach;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WmEffectReportUtil {
    public static final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static int getMonitorAppId(Context context) {
        return 0;
    }

    public static int getMobileAppId(Context context) {
        return 0;
    }

    public static void report(Map<String, ? extends Number> values, Map<String, String> tags) {
        Map<String, Object> record = new HashMap<>();
        record.put("values", values);
        record.put("tags", tags);
        records.add(record);
    }

    public static void report(String key, Object bundle, int code, String message, Map extraTags) {
        reportEvent(key, bundle, code, message, extraTags);
    }

    public static void reportEvent(String key, Object bundle, int code, String message, Map extraTags) {
        Map<String, Object> record = new HashMap<>();
        record.put("key", key);
        record.put("bundle", bundle);
        record.put("code", code);
        record.put("message", message);
        record.put("tags", extraTags);
        records.add(record);
    }
}
