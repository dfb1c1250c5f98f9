// Stand-in for MachPro's page body component: its view is the page's root body view.
package com.sankuai.waimai.machpro.component.body;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPBodyComponent extends MPComponent<MPBodyView> {
    public MPBodyComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPBodyView createView() {
        return new MPBodyView(mMachContext.getContext());
    }
}
