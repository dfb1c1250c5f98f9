/*
 * Contract for warm-up strategies: warm from bundle info, then optionally expose a render
 * delegate.
 */
package com.sankuai.waimai.machpro.warmup;

import com.sankuai.waimai.machpro.container.MPRenderDelegate;

public abstract class AbstractWarmStrategy {

    public abstract void warm(MPWarmBundleInfo warmInfo);

    public abstract MPRenderDelegate getRenderDelegate();
}
