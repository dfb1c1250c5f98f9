// Stand-in for the layers of an irmo effect, parsed from the DSL's "layers" array with each kind's parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class IrmoLayerGroup {
    public ArrayList<IrmoLayerInfo> layers = new ArrayList<>();

    /** False when the array is missing. Each layer's parameters are read by its effect kind. */
    public boolean parse(JSONArray array) {
        if (array == null) {
            return false;
        }
        ArrayList<IrmoLayerInfo> parsed = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            IrmoLayerInfo info = new IrmoLayerInfo();
            info.effectType = json.optInt("effect_type");
            info.targetId = json.optString("target_id");
            info.effectParams = paramsFor(info.effectType);
            JSONObject params = json.optJSONObject("effect_params");
            if (params != null) {
                info.effectParams.parse(params);
            }
            parsed.add(info);
        }
        layers = parsed;
        return true;
    }

    /** The parameter kind of each effect type the engines handle (as their factories create them). */
    private static EffectParams paramsFor(int effectType) {
        switch (effectType) {
            case 1000:
                return new VideoEffectParams();
            case 1003:
                return new RayEffectParams();
            case 1007:
                return new BaseAnimEffectParams();
            case 1008:
                return new ScratchCardEffectParams();
            case 1009:
                return new NakedEye3dEffectParams();
            case 2000:
                return new CanvasEffectParams();
            default:
                return new EffectParams();
        }
    }
}
