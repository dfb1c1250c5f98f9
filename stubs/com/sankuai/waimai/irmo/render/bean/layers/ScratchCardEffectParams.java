// Stand-in for the irmo effect SDK's scratch-card effect parameters.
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
        maskImageUrl = json.optString("mask_image_url", maskImageUrl);
        coverImageUrl = json.optString("cover_image_url", coverImageUrl);
        touchWidth = (float) json.optDouble("touch_width", touchWidth);
        clearPercent = (float) json.optDouble("clear_percent", clearPercent);
        animDurationSeconds = json.optDouble("anim_duration", animDurationSeconds);
    }
}
