/*
 * Contract for building a render engine per effect: an int effect-type key, a fresh parameter
 * object for that effect, and the engine built from callback, reporter and attributes.
 */
package com.sankuai.waimai.irmo.render.engine.factory;

import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.EffectParams;
import com.sankuai.waimai.irmo.render.engine.IIrmoRenderEngine;

public interface EngineFactory {
    /**
     * EngineFactoryMap uses this value as the map key for factories found through ServiceLoader.
     */
    int getEffectType();

    EffectParams createEffectParams();

    IIrmoRenderEngine create(final EventCallback eventCallback, final RenderReporter renderReporter, final MachAttrs machAttrs);
}
