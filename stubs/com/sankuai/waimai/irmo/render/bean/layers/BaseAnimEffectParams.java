// Stand-in for the irmo effect SDK's view animation parameters: slices played in turn, repeated.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaseAnimEffectParams extends EffectParams {
    public int repeatCount;
    public List<AnimSlice> animSlices = new ArrayList<>();

    /** One step of the animation: its length, pivot and the animations run together in it. */
    public static class AnimSlice {
        public long duration;
        public float pivotX = 0.5f;
        public float pivotY = 0.5f;
        public List<JSONObject> propertyAnimations = new ArrayList<>();
        public List<JSONObject> drawAnimations = new ArrayList<>();
    }

    @Override
    public void parse(JSONObject json) {
        repeatCount = json.optInt("repeat_count", repeatCount);
        JSONArray slices = json.optJSONArray("anim_slices");
        for (int i = 0; slices != null && i < slices.length(); i++) {
            JSONObject item = slices.optJSONObject(i);
            if (item == null) {
                continue;
            }
            AnimSlice slice = new AnimSlice();
            slice.duration = item.optLong("duration");
            slice.pivotX = (float) item.optDouble("pivot_x", slice.pivotX);
            slice.pivotY = (float) item.optDouble("pivot_y", slice.pivotY);
            addAll(item.optJSONArray("property_animations"), slice.propertyAnimations);
            addAll(item.optJSONArray("draw_animations"), slice.drawAnimations);
            animSlices.add(slice);
        }
    }

    private static void addAll(JSONArray array, List<JSONObject> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.add(item);
            }
        }
    }
}
