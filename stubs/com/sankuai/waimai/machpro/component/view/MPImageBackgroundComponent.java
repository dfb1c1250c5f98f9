// Stand-in for MachPro's image-background component: a container drawn over a background image.
package com.sankuai.waimai.machpro.component.view;

import android.view.View;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPImageBackgroundComponent extends MPContainerComponent<View> {
    public MPImageBackgroundComponent(MPContext context) {
        super(context);
    }
}
