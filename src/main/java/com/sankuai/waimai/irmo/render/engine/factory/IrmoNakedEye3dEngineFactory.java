/*
 * Builds the naked-eye 3D engine from the ne3d package for effect type 1009, with a new
 * NakedEye3dEffectParams per request; EngineFactoryMap registers one instance under that key.
 */
package com.sankuai.waimai.irmo.render.engine.factory;

import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.EffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.NakedEye3dEffectParams;
import com.sankuai.waimai.irmo.render.engine.IIrmoRenderEngine;
import com.sankuai.waimai.irmo.render.engine.ne3d.IrmoNakedEye3dEngine;

public class IrmoNakedEye3dEngineFactory implements EngineFactory {

    @Override
    public final int getEffectType() {
        // Matches the literal 1009 in the EngineFactoryMap constructor, which registers the
        // built-in copy without calling this.
        return 1009;
    }

    @Override
    public final EffectParams createEffectParams() {
        // Each call allocates a new params object.
        return new NakedEye3dEffectParams();
    }

    @Override
    public final IIrmoRenderEngine create(final EventCallback eventCallback, final RenderReporter renderReporter, final MachAttrs machAttrs) {
        // The arguments are handed to the engine unchanged.
        return new IrmoNakedEye3dEngine(eventCallback, renderReporter, machAttrs);
    }
}
