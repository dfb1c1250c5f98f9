// Stands in for the effects SDK's light-ray effect parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class RayEffectParams extends EffectParams {
    public int rayCount;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        rayCount = json.optInt("ray_count");
    }
}
