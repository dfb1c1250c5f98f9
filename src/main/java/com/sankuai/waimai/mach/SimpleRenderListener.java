/*
 * No-op IRenderListener in which only success and failed can be overridden. The expression-error,
 * JS-error, node-tree and view-attach callbacks are final and empty, so subclasses cannot observe
 * those events.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.RenderNode;

public class SimpleRenderListener implements IRenderListener {

    @Override
    public void success() {

    }

    @Override
    public void failed(int code, Throwable t) {

    }

    @Override
    public final void onExprError(String expr, String msg) {

    }

    @Override
    public final void onJsError(Throwable throwable) {

    }

    @Override
    public final void onRenderNodeTreeCreated(RenderNode renderNode) {

    }

    @Override
    public final void onViewAttached() {

    }

    @Override
    public final void onViewAttachedWithType(int type) {

    }
}
