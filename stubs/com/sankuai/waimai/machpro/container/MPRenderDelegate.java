// Stand-in for MachPro's render delegate (drives the JS engine, which is not rebuilt here): holds only whether it was made for a warm-up.
package com.sankuai.waimai.machpro.container;

public class MPRenderDelegate {
    public final boolean warmUp;

    public MPRenderDelegate(boolean warmUp) {
        this.warmUp = warmUp;
    }
}
