// Stand-in for MachPro's view-pager component: a container of its pages.
package com.sankuai.waimai.machpro.component.viewpager;

import android.view.View;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPViewPagerComponent extends MPContainerComponent<View> {
    public MPViewPagerComponent(MPContext context) {
        super(context);
    }
}
