// Stands in for the effects SDK's VAP video config, made from a layer and its video parameters.
package com.sankuai.waimai.irmo.mach.vap;

import com.sankuai.waimai.irmo.mach.VideoBaseConfig;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.bean.layers.VideoEffectParams;

public class VapAnimConfig extends VideoBaseConfig {
    public VapAnimConfig(IrmoLayerInfo layerInfo, VideoEffectParams params) {
        this.layerInfo = layerInfo;
        if (params != null) {
            this.url = params.url;
            this.playCount = params.playCount;
            this.clearLastFrame = params.clearLastFrame;
        }
    }
}
