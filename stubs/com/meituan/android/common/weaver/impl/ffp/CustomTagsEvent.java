// Stands in for the page-speed monitor SDK's event of custom tags a page adds to its report: "ct:" + page.
package com.meituan.android.common.weaver.impl.ffp;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomTagsEvent implements WeaverEvent {
    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public WeaverEvent parse(@NonNull String type, JSONObject json, long createMs) {
                if (!type.startsWith("ct:") || json == null) {
                    return null;
                }
                CustomTagsEvent event = new CustomTagsEvent();
                event.fromJson(type, json, createMs);
                return event;
            }
        });
    }

    public String type = "ct:";
    public long createMs;
    public Map<String, Object> tags = new HashMap<>();

    @Override
    public void fromJson(@NonNull String type, @NonNull JSONObject json, long createMs) {
        this.type = type;
        this.createMs = createMs;
        this.tags = FFPUtil.toMap(json.optJSONObject("t"));
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        FFPUtil.putSafely(json, "t", FFPUtil.toJSONObject(tags));
        return json;
    }

    @Override
    public long createMs() {
        return createMs;
    }

    @NonNull
    @Override
    public String getType() {
        return type;
    }
}
