/*
 * Warms the render engine by building a render delegate in warm; getRenderDelegate returns that
 * instance, or null before warm runs.
 */
package com.sankuai.waimai.machpro.warmup;

import com.sankuai.waimai.machpro.container.MPRenderDelegate;

public class MPWarmEngine extends AbstractWarmStrategy {


    public MPRenderDelegate renderDelegate;

    @Override
    public final void warm(MPWarmBundleInfo warmInfo) {
        renderDelegate = new MPRenderDelegate(true);
    }

    @Override
    public final MPRenderDelegate getRenderDelegate() {
        return renderDelegate;
    }
}
