// Stand-in for MachPro's KNB bridge module (the web container is not in the build): a native module of a page.
package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPKNBModule extends MPModule {
    public MPKNBModule(MPContext context) {
        super(context);
    }
}
