// Stands in for the effects SDK's per-effect parameters, read from a layer's "effect_params" JSON.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class EffectParams {
    public JSONObject raw;

    public void parse(JSONObject json) {
        raw = json;
    }
}
