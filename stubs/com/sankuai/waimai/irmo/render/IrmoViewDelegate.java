// Stands in for the effects SDK's host-view delegate (border radius of the effect view, events the engines pass up).
package com.sankuai.waimai.irmo.render;

import java.util.Map;

public interface IrmoViewDelegate {
    float[] getIrmoViewBorderRadius();

    void onEvent(String event, Map<String, Object> params);

    /** Lets the host render views named by the effect's layers (none by default). */
    default void irmoViewRenderAdditionalView(com.sankuai.waimai.irmo.render.machpro.InfView root, IrmoComposition composition,
                                              RenderCallback renderCallback) {
    }
}
