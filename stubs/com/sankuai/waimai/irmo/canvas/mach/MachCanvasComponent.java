// Stand-in for the effects SDK's Mach "infinite-canvas" component: hosts a CanvasContainerView (no canvas engine in this build, so nothing is drawn).
package com.sankuai.waimai.irmo.canvas.mach;

import android.content.Context;

import com.sankuai.waimai.mach.component.base.MachComponent;

public class MachCanvasComponent extends MachComponent<CanvasContainerView> {
    @Override
    public CanvasContainerView createView(Context context) {
        return new CanvasContainerView(context);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (view != null) {
            view.detach();
        }
    }
}
