/*
 * Callback through which a render engine reports whether a layer's effect played.
 */
package com.sankuai.waimai.irmo.render.engine;

import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;

/**
 * 特效播放结果回调
 */
public interface WMIrmoEffectPlaySuccessBlock {
    void onPlayResult(IrmoLayerInfo layerInfo, boolean success);
}
