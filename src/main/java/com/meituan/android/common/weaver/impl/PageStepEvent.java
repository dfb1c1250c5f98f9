/*
 * Event for one page-step marker: a type starting "ps:", a step name and a millisecond time. The
 * parser registered when the class initializes rebuilds it from a type string, JSON and time,
 * while create builds it from a PageStepLayer; toJson writes only the name under "n", and type and
 * time return through the parser's own arguments.
 */
package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStepEvent implements WeaverEvent {
    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public final WeaverEvent parse(@NonNull String s, JSONObject jsonObject, long l) throws JSONException {
                // Any type starting "ps:" is claimed, not only the three that create produces;
                // other types yield null.
                if (s.startsWith("ps:")) {
                    PageStepEvent event = new PageStepEvent();
                    event.fromJson(s, jsonObject, l);
                    return event;
                }
                return null;
            }
        });

    }

    public static PageStepEvent create(@NonNull PageStepLayer layer, @NonNull String stepName, long ms) {
        PageStepEvent event = new PageStepEvent();
        // 按 PageStepLayer 的声明顺序映射事件类型
        switch (layer.ordinal()) {
            case 0:
                event.type = "ps:biz";
                break;
            case 1:
                event.type = "ps:container";
                break;
            case 2:
                event.type = "ps:ffp";
                break;
        }
        event.name = stepName;
        event.ms = ms;
        return event;
    }

    public String type;
    public long ms;

    public String name;

    public boolean flag;

    @Override
    public final void fromJson(@NonNull String s, @NonNull JSONObject jsonObject, long l) {
        type = s;
        ms = l;
        // optString gives "" when "n" is absent.
        name = jsonObject.optString("n");
    }

    @NonNull
    @Override
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("n", name);
        } catch (Throwable ignored) {

        }
        return result;
    }

    @Override
    public final long createMs() {
        return ms;
    }

    @NonNull
    @Override
    public final String getType() {
        return type;
    }
}
