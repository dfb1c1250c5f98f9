// Stands in for the page-speed monitor SDK's custom tags event bound to one activity: "cta:" + page.
package com.meituan.android.common.weaver.impl.ffp;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.WithActivity;

import org.json.JSONObject;

public class CustomTagsEventWithActivity extends CustomTagsEvent implements WithActivity {
    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public WeaverEvent parse(@NonNull String type, JSONObject json, long createMs) {
                if (!type.startsWith("cta:") || json == null) {
                    return null;
                }
                CustomTagsEventWithActivity event = new CustomTagsEventWithActivity();
                event.fromJson(type, json, createMs);
                return event;
            }
        });
    }

    public String activityName = "";

    @Override
    public void fromJson(@NonNull String type, @NonNull JSONObject json, long createMs) {
        super.fromJson(type, json, createMs);
        activityName = json.optString("y");
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("y", activityName);
        } catch (Exception ignored) {
        }
        return json;
    }

    @NonNull
    @Override
    public String activity() {
        return activityName;
    }
}
