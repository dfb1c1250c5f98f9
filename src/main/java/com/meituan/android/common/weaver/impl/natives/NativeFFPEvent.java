/*
 * Holds a native first-screen event keyed by activity name, with an extras map and an optional
 * watermark, and converts it to and from compact JSON. The static block registers a parser that
 * rebuilds stored JSON through fromJson when its type starts with "n:". toJson writes the same
 * keys, "a", "e" and "w", that fromJson reads.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IWatermark;
import com.meituan.android.common.weaver.interfaces.ffp.WithActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeFFPEvent implements WeaverEvent, WithActivity, IWatermark {

    public String activityName;

    public long timestamp;

    @NonNull
    public Map<String, Object> extras = new HashMap<>();

    public JSONObject watermark;

    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public final WeaverEvent parse(@NonNull String type, JSONObject json, long createTimeMs) throws JSONException {
                // Route events use "nr:", which does not start with "n:", so they fall through to
                // null here.
                if (type.startsWith("n:")) {
                    NativeFFPEvent ffpRouteEvent = new NativeFFPEvent();
                    ffpRouteEvent.fromJson(type, json, createTimeMs);
                    return ffpRouteEvent;
                }
                return null;
            }
        });
    }

    @Override
    public final void fromJson(@NonNull String type, @NonNull JSONObject json, long createTimeMs) {
        // The timestamp is not stored in the JSON; it comes from the createTimeMs the parser
        // receives. A missing "a" key becomes an empty string through optString.
        timestamp = createTimeMs;
        activityName = json.optString("a");
        extras = FFPUtil.toMap(json.optJSONObject("e"));
        watermark = json.optJSONObject("w");
    }

    @Override
    public final void setWatermark(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        // The caller's object is changed in place, gaining uptime and process CPU time in
        // milliseconds, and is then kept as the watermark. Null or empty input leaves the previous
        // watermark untouched.
        FFPUtil.putSafely(json, "systemTime", SystemClock.uptimeMillis());
        FFPUtil.putSafely(json, "cpuAppTime", android.os.Process.getElapsedCpuTime());
        watermark = json;
    }

    @NonNull
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", activityName);
            json.put("e", FFPUtil.toJSONObject(extras));
            // Putting a null value removes the key, so an event without a watermark has no "w"
            // entry.
            json.put("w", watermark);
        } catch (JSONException ignore) {
        }
        return json;
    }

    public final NativeFFPEvent putExtra(@NonNull String key, Object value) {
        extras.put(key, value);
        return this;
    }

    @NonNull
    @Override
    public final String getType() {
        // This is always "n:", whatever type string was passed to fromJson.
        return "n:";
    }

    @NonNull
    @Override
    public final String activity() {
        return activityName;
    }

    @Override
    public final long createMs() {
        return timestamp;
    }

    @Override
    public final JSONObject getWatermark() {
        return watermark;
    }

    public transient boolean flagged;

}
