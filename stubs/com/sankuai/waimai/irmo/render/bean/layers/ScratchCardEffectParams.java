// Stands in for the effects SDK's scratch-card effect parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONObject;

public class ScratchCardEffectParams extends EffectParams {
    public String maskImageUrl;
    public String coverImageUrl;
    public float touchWidth;
    public float clearPercent;
    public double animDurationSeconds;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        maskImageUrl = json.optString("mask_image_url");
        coverImageUrl = json.optString("cover_image_url");
        touchWidth = (float) json.optDouble("touch_width", 0);
        clearPercent = (float) json.optDouble("clear_percent", 0);
        animDurationSeconds = json.optDouble("anim_duration", 0);
    }
}
