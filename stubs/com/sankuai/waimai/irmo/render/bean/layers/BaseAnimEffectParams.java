// Stands in for the effects SDK's basic view-animation parameters: slices played one after another.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaseAnimEffectParams extends EffectParams {
    public List<AnimSlice> animSlices = new ArrayList<>();
    public long repeatCount = 1;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        repeatCount = json.optLong("repeat_count", 1);
        JSONArray slices = json.optJSONArray("anim_slices");
        for (int i = 0; slices != null && i < slices.length(); i++) {
            JSONObject item = slices.optJSONObject(i);
            if (item != null) {
                AnimSlice slice = new AnimSlice();
                slice.duration = item.optLong("duration");
                slice.pivotX = (float) item.optDouble("pivot_x", 0.5);
                slice.pivotY = (float) item.optDouble("pivot_y", 0.5);
                slice.propertyAnimations = toList(item.optJSONArray("property_animations"));
                slice.drawAnimations = toList(item.optJSONArray("draw_animations"));
                animSlices.add(slice);
            }
        }
    }

    private static List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(array.optJSONObject(i));
            }
        }
        return list;
    }

    public static class AnimSlice {
        public long duration;
        public float pivotX;
        public float pivotY;
        public List<JSONObject> propertyAnimations;
        public List<JSONObject> drawAnimations;
    }
}
