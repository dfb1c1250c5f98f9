// Stand-in for MachPro's error-report module (reports stay in the local log): a native module of a page.
package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPRaptorModule extends MPModule {
    public MPRaptorModule(MPContext context) {
        super(context);
    }
}
