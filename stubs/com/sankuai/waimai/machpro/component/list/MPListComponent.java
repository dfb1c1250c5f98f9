// Stand-in for MachPro's list component: an MPRecycleView (its cells come from the page's script, which does not run here).
package com.sankuai.waimai.machpro.component.list;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPListComponent extends MPComponent<MPRecycleView> {
    public MPListComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPRecycleView createView() {
        MPRecycleView view = new MPRecycleView(mMachContext.getContext());
        view.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(mMachContext.getContext()));
        return view;
    }
}
