/*
 * Records a native navigation event: its type, activity class and name, intent action and data
 * string, creation time and an optional watermark. create builds one from a live Activity and
 * Intent. toJson and fromJson map the fields to the keys "a", "d", "c", "y" and "w", and the
 * static parser restores events whose type starts with "nr:". The type string is kept exactly as
 * given, so different route types sharing that prefix survive a round trip.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IWatermark;
import com.meituan.android.common.weaver.interfaces.ffp.WithActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeRouteEvent implements WeaverEvent, WithActivity, IWatermark {

    public String type;

    public String activityClass;

    public String activityName;

    public long createMs;

    public String action;

    public String dataString;

    public JSONObject watermark;

    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public final WeaverEvent parse(@NonNull String type, JSONObject json, long createTimeMs) throws JSONException {
                if (type.startsWith("nr:")) {
                    NativeRouteEvent event = new NativeRouteEvent();
                    event.fromJson(type, json, createTimeMs);
                    return event;
                }
                return null;
            }
        });
    }

    @NonNull
    public static NativeRouteEvent create(@NonNull String type, @Nullable Activity activity, @Nullable Intent intent) {
        NativeRouteEvent routeEvent = new NativeRouteEvent();
        routeEvent.type = type;
        // This is wall-clock milliseconds, whereas setWatermark records uptime, so the two times
        // are not directly comparable.
        routeEvent.createMs = System.currentTimeMillis();

        if (activity != null) {
            routeEvent.activityClass = activity.getClass().getName();
            routeEvent.activityName = FFPUtil.describeObject(activity);
        }
        if (intent != null) {
            routeEvent.action = intent.getAction();
            routeEvent.dataString = intent.getDataString();
            // The intent's target class is used only when no activity was given, so the class of a
            // passed activity takes precedence.
            if (activity == null && intent.getComponent() != null) {
                routeEvent.activityClass = intent.getComponent().getClassName();
            }
        }
        return routeEvent;
    }

    @Override
    public final void fromJson(@NonNull String type, @NonNull JSONObject json, long createTimeMs) {
        this.type = type;
        createMs = createTimeMs;
        // Missing keys become empty strings, so a null action written by toJson comes back as ""
        // rather than null.
        action = json.optString("a");
        dataString = json.optString("d");
        activityClass = json.optString("c");
        activityName = json.optString("y");
        watermark = json.optJSONObject("w");
    }

    @Override
    public final void setWatermark(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        // Uptime and process CPU time are added to the caller's object in place before it is kept;
        // null or empty input is ignored.
        FFPUtil.putSafely(json, "systemTime", SystemClock.uptimeMillis());
        FFPUtil.putSafely(json, "cpuAppTime", android.os.Process.getElapsedCpuTime());
        watermark = json;
    }

    @NonNull
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Key "a" holds the intent action here, not the activity name as it does in
            // NativeFFPEvent.
            json.put("a", action);
            json.put("d", dataString);
            json.put("c", activityClass);
            json.put("y", activityName);
            json.put("w", watermark);
        } catch (Throwable ignore) {
            // no op
        }
        return json;
    }

    @NonNull
    @Override
    public final String getType() {
        return type;
    }

    @NonNull
    @Override
    public final String activity() {
        return activityName;
    }

    @Override
    public final long createMs() {
        return createMs;
    }

    @Override
    public final JSONObject getWatermark() {
        return watermark;
    }

    public transient boolean flagged;

}
