// Stand-in for the base of MachPro's native modules that a page's script calls (JS VM not rebuilt): holds the page context.
package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.instance.MPContext;

public class MPModule {
    public MPContext mMachContext;

    public MPModule(MPContext context) {
        this.mMachContext = context;
    }

    public MPContext getMachContext() {
        return mMachContext;
    }
}
