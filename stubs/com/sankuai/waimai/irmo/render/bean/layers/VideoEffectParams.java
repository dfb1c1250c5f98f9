// Stand-in for the irmo effect SDK's video (VAP) effect parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class VideoEffectParams extends EffectParams {
    public String url;
    public boolean loop;

    @Override
    public void parse(JSONObject json) {
        url = json.optString("url", url);
        loop = json.optBoolean("loop", loop);
    }
}
