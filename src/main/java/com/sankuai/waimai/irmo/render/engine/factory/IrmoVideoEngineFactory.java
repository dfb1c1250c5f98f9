/*
 * Builds the video engine for effect type 1000 and supplies a new VideoEffectParams for it;
 * EngineFactoryMap registers one instance under that key.
 */
package com.sankuai.waimai.irmo.render.engine.factory;

import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.EffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.VideoEffectParams;
import com.sankuai.waimai.irmo.render.engine.IIrmoRenderEngine;
import com.sankuai.waimai.irmo.render.engine.IrmoVideoEngine;

public class IrmoVideoEngineFactory implements EngineFactory {

    @Override
    public final int getEffectType() {
        // Matches the literal 1000 in the EngineFactoryMap constructor, which registers the
        // built-in copy without calling this.
        return 1000;
    }

    @Override
    public final EffectParams createEffectParams() {
        // Each call allocates a new params object.
        return new VideoEffectParams();
    }

    @Override
    public final IIrmoRenderEngine create(final EventCallback eventCallback, final RenderReporter renderReporter, final MachAttrs machAttrs) {
        // The arguments are handed to the engine unchanged.
        return new IrmoVideoEngine(eventCallback, renderReporter, machAttrs);
    }
}
