// Stand-in for MachPro's back-press module: a native module of a page.
package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPBackPressModule extends MPModule {
    public MPBackPressModule(MPContext context) {
        super(context);
    }
}
