// Stand-in for MachPro's list cell container: a container of one cell's children.
package com.sankuai.waimai.machpro.component.cellcontainer;

import android.view.View;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPCellContainerComponent extends MPContainerComponent<View> {
    public MPCellContainerComponent(MPContext context) {
        super(context);
    }
}
