// Stands in for the page-speed monitor SDK's first-frame event of a container page (MRN, MachPro, web ...): "c:" + container name.
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContainerEvent implements WeaverEvent, WithActivity, IWatermark {
    /** Read to load this class, which registers its parser. */
    public static int k;

    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public WeaverEvent parse(@NonNull String type, JSONObject json, long createMs) {
                if (!type.startsWith("c:") || json == null) {
                    return null;
                }
                ContainerEvent event = new ContainerEvent();
                event.fromJson(type, json, createMs);
                return event;
            }
        });
    }

    public String containerName;
    public String activityName;
    public String containerId;
    public Map<String, Object> extras = new HashMap<>();
    public long createMs;
    public JSONObject watermark;

    public ContainerEvent() {
    }

    public ContainerEvent(String containerName, String activityName, String containerId, Map<String, Object> extras) {
        this.containerName = containerName;
        this.activityName = activityName;
        this.containerId = containerId;
        this.extras = extras;
        this.createMs = System.currentTimeMillis();
    }

    @Override
    public void fromJson(@NonNull String type, @NonNull JSONObject json, long createMs) {
        this.containerName = type.substring(2);
        this.createMs = createMs;
        this.activityName = json.optString("a");
        this.containerId = json.optString("i");
        this.extras = FFPUtil.toMap(json.optJSONObject("e"));
        this.watermark = json.optJSONObject("w");
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        FFPUtil.putSafely(json, "a", activityName);
        FFPUtil.putSafely(json, "i", containerId);
        FFPUtil.putSafely(json, "e", FFPUtil.toJSONObject(extras));
        FFPUtil.putSafely(json, "w", watermark);
        return json;
    }

    @Override
    public long createMs() {
        return createMs;
    }

    @NonNull
    @Override
    public String getType() {
        return "c:" + containerName;
    }

    @NonNull
    @Override
    public String activity() {
        return activityName;
    }

    @Override
    public void setWatermark(JSONObject watermark) {
        if (watermark != null && watermark.length() > 0) {
            this.watermark = watermark;
        }
    }

    @Override
    public JSONObject getWatermark() {
        return watermark;
    }
}
