/*
 * Declares the steps of the render pipeline. Layout takes a width and height, diffing compares an
 * old and a new render node tree, a virtual node is turned into a render node, and a view tree is
 * built from a root render node.
 */
package com.sankuai.waimai.mach.render;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.model.ILayout;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.node.VirtualNode;

/**
 * 描述：MACH 渲染流程接口
 */
public interface IRenderEngine {

    void onLayout(final ILayout iLayout, final int width, final int height);
    void diff(RenderNode oldRenderNode, RenderNode newRenderNode);
    RenderNode createRenderNode(VirtualNode node);
    View createViewTree(@NonNull RenderNode rootRenderNode);

    View createViewTree_SG(@NonNull RenderNode rootRenderNode);

    /**
     * An overload of createViewTree that also takes a forRender flag.
     */
    View createViewTree(RenderNode rootRenderNode, boolean forRender);
}
