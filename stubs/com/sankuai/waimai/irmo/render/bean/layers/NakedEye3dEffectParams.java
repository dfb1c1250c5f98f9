// Stands in for the effects SDK's naked-eye 3D effect parameters: its list of videos.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NakedEye3dEffectParams extends EffectParams {
    public List<VideoEffectParams> videos = new ArrayList<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        JSONArray array = json.optJSONArray("videos");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                VideoEffectParams video = new VideoEffectParams();
                video.parse(item);
                videos.add(video);
            }
        }
    }
}
