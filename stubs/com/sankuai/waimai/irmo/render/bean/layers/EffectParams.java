// Stand-in for the irmo effect SDK's base of an effect layer's parameters (each kind reads its own keys).
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class EffectParams {
    /** Reads this kind's keys from the layer's effect_params object; absent keys keep defaults. */
    public void parse(JSONObject json) {
    }
}
