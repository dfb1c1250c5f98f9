/*
 * A recycler item that carries a map of template data, with nested listeners that receive render,
 * error and re-render events for that item.
 */
package com.sankuai.waimai.mach.recycler;

import android.os.SystemClock;

import com.sankuai.waimai.mach.IReRenderListener;
import com.sankuai.waimai.mach.IRenderListener;
import com.sankuai.waimai.mach.node.RenderNode;

import java.util.Map;

public class MachLogicListItem extends AbsMachRecyclerItem {

    /**
     * Public and mutable, keyed by string.
     */
    public Map<String, Object> data;

    /**
     * The two attach callbacks have empty bodies, so view-attach events have no effect on the
     * item.
     */
    static class ItemRenderListener implements IRenderListener {

        @Override
        public final void success() {
            throw null;
        }

        @Override
        public final void failed(int errorId, Throwable throwable) {
            // elapsedRealtime counts milliseconds since boot, including deep sleep, so it is not
            // affected by wall-clock changes.
            SystemClock.elapsedRealtime();
            throw null;
        }

        @Override
        public final void onViewAttached() {
        }

        @Override
        public final void onViewAttachedWithType(int type) {
        }

        @Override
        public final void onRenderNodeTreeCreated(RenderNode renderNode) {
            throw null;
        }

        @Override
        public final void onJsError(Throwable throwable) {
            throw null;
        }

        @Override
        public final void onExprError(String errorJS, String errorMsg) {
            throw null;
        }
    }

    /**
     * Receives the notice that a re-render of the item succeeded.
     */
    static class ItemReRenderListener implements IReRenderListener {
        @Override
        public final void onReRenderSuccess() {
            throw null;
        }
    }
}
