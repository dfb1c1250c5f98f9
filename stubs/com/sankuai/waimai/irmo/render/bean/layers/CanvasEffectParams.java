// Stands in for the effects SDK's canvas effect parameters.
package com.sankuai.waimai.irmo.render.bean.layers;

public class CanvasEffectParams extends EffectParams {
}
