// Stands in for the effects SDK's layer description: its effect type, target view and parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

import java.util.ArrayList;

public class IrmoLayerInfo {
    public int effectType;
    public String targetId;
    public EffectParams effectParams;
    public String rootPath;
    public ArrayList assets;

    public static IrmoLayerInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        IrmoLayerInfo info = new IrmoLayerInfo();
        info.effectType = json.optInt("effect_type");
        info.targetId = json.optString("target_id");
        info.effectParams = createEffectParams(info.effectType);
        if (info.effectParams == null) {
            return null;
        }
        JSONObject params = json.optJSONObject("effect_params");
        if (info.effectParams != null && params != null) {
            info.effectParams.parse(params);
        }
        return info;
    }

    // The effect types the engine factories register, each with its parameters class.
    private static EffectParams createEffectParams(int effectType) {
        switch (effectType) {
            case 1000: return new VideoEffectParams();
            case 1003: return new RayEffectParams();
            case 1007: return new BaseAnimEffectParams();
            case 1009: return new NakedEye3dEffectParams();
            case 1008: return new ScratchCardEffectParams();
            case 2000: return new CanvasEffectParams();
            default: return null;
        }
    }
}
