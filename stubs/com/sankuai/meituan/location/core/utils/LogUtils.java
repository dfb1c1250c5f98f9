// Stand-in for the location SDK's log helpers: a point as a small JSON object for the fusion report.
package com.sankuai.meituan.location.core.utils;

import com.sankuai.meituan.location.core.InnerMTLocation;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtils {
    private LogUtils() {
    }

    /** Provider, accuracy and age in ms against now; null for a null point. */
    public static JSONObject getPointJs(InnerMTLocation location, long now) throws JSONException {
        if (location == null) {
            return null;
        }
        JSONObject js = new JSONObject();
        js.put("provider", location.getProvider());
        js.put("acc", location.getAccuracy());
        js.put("age", now - location.getTimestamp());
        return js;
    }
}
