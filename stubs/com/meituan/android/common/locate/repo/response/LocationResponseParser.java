// Stands in for the legacy locate SDK's locate-server response parser (SDK class not in the first commit): copies the
// "extra" fields of a cached response into the fix's extras, as the server's answers are not rebuilt.
package com.meituan.android.common.locate.repo.response;

import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;

import org.json.JSONObject;

import java.util.Iterator;

public final class LocationResponseParser {
    private LocationResponseParser() {
    }

    public static void parseExtraInfo(MtLocation location, JSONObject extra) {
        if (location == null || extra == null) {
            return;
        }
        Bundle bundle = location.getExtras() == null ? new Bundle() : location.getExtras();
        for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = extra.opt(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        location.setExtras(bundle);
    }
}
