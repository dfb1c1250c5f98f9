// Stands in for the effects SDK's video (VAP) effect parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class VideoEffectParams extends EffectParams {
    public String url;
    public int playCount = 1;
    public boolean clearLastFrame;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        url = json.optString("url");
        playCount = json.optInt("play_count", 1);
        clearLastFrame = json.optBoolean("clear_last_frame");
    }
}
