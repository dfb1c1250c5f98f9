// Stand-in for MachPro's content of a scroll component: a container of the scrolled children.
package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPScrollerContentComponent extends MPContainerComponent<View> {
    public MPScrollerContentComponent(MPContext context) {
        super(context);
    }
}
