/*
 * Callback that receives a layer's info together with the View to render for it.
 */
package com.sankuai.waimai.irmo.render;

import android.view.View;

import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;

public interface RenderCallback {
    void needRender(IrmoLayerInfo info, View animView);//处理需要被渲染的view
}
