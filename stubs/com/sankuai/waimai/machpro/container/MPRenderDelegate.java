// Stand-in for MachPro's render delegate (drives the JS engine, which is not rebuilt here): holds only whether it was made for a warm-up.
package com.sankuai.waimai.machpro.container;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public class MPRenderDelegate {
    public final boolean warmUp;

    public MPRenderDelegate(boolean warmUp) {
        this.warmUp = warmUp;
    }

    /** Loads a list's sub-bundles for the page. */
    public interface SubBundleLoadAdapter {
        void loadSubBundle(String bundleName, MPJSCallBack back);

        void loadGundamSubBundle(MachMap map, MPJSCallBack back);
    }
}
