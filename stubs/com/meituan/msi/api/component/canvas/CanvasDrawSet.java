// Stand-in for MSI canvas's draw-step reader: [{method, data}, ...] into path steps.
package com.meituan.msi.api.component.canvas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.component.canvas.bean.RendParam;

import java.util.ArrayList;
import java.util.List;

public class CanvasDrawSet {
    public static List<RendParam> toRendParams(JsonArray params) {
        List<RendParam> list = new ArrayList<>();
        if (params == null) {
            return list;
        }
        for (JsonElement element : params) {
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                RendParam param = new RendParam();
                param.method = object.has("method") ? object.get("method").getAsString() : null;
                param.data = object.get("data");
                list.add(param);
            }
        }
        return list;
    }
}
