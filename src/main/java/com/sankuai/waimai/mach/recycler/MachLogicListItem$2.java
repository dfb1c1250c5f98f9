package com.sankuai.waimai.mach.recycler;

import com.sankuai.waimai.mach.IReRenderListener;

/**
 * Listener called when an item finishes re-rendering.
 */
class MachLogicListItem$2 implements IReRenderListener {
    @Override
    public final void onReRenderSuccess() {
        throw null;
    }
}
