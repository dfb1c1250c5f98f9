// Stand-in for the irmo effect SDK's canvas effect parameters (the layer's JSON kept as given).
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class CanvasEffectParams extends EffectParams {
    public JSONObject params;

    @Override
    public void parse(JSONObject json) {
        params = json;
    }
}
