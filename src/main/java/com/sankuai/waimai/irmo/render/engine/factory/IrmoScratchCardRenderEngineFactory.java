/*
 * Builds the scratch-card engine for effect type 1008 with a new ScratchCardEffectParams. It is
 * not among the factories the EngineFactoryMap constructor registers directly, so it appears in
 * that map only once ServiceLoader discovery or a register call adds it.
 */
package com.sankuai.waimai.irmo.render.engine.factory;

import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.EffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.ScratchCardEffectParams;
import com.sankuai.waimai.irmo.render.engine.IIrmoRenderEngine;
import com.sankuai.waimai.irmo.render.engine.IrmoScratchCardRenderEngine;

/**
 * 刮刮卡
 */
public class IrmoScratchCardRenderEngineFactory implements EngineFactory {

    @Override
    public final int getEffectType() {
        // A ServiceLoader-found instance is registered under this value.
        return 1008;
    }

    @Override
    public final EffectParams createEffectParams() {
        // Each call allocates a new params object.
        return new ScratchCardEffectParams();
    }

    @Override
    public final IIrmoRenderEngine create(final EventCallback eventCallback, final RenderReporter renderReporter, final MachAttrs machAttrs) {
        // The arguments are handed to the engine unchanged.
        return new IrmoScratchCardRenderEngine(eventCallback, renderReporter, machAttrs);
    }
}
