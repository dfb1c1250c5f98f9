// Stand-in for MachPro's worker context: the page context a worker service's JS context and bridge run under.
package com.sankuai.waimai.machpro.worker;

import com.sankuai.waimai.machpro.instance.MPContext;

public class MPWorkerContext extends MPContext {
    public final MPBaseWorkerService service;

    public MPWorkerContext(MPBaseWorkerService service) {
        super(null);
        this.service = service;
    }
}
