// Stand-in for MachPro's JS bridge (the JS engine is not in the build): native modules of a page by name.
package com.sankuai.waimai.machpro.bridge;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPBridge {
    public final MPContext context;
    public final Map<String, MPModule> modules = new ConcurrentHashMap<>();

    public MPBridge(MPContext context) {
        this.context = context;
    }

    public MPModule getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void onDestroy() {
        modules.clear();
    }
}
