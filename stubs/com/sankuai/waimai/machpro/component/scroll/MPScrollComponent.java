// Stand-in for MachPro's scroll component: a vertical or horizontal scroll view holding one container.
package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPScrollComponent extends MPComponent<View> {
    public boolean horizontal;
    public ViewGroup horizontalScrollView;
    public ViewGroup verticalScrollView;

    public MPScrollComponent(MPContext context) {
        super(context);
    }

    @Override
    public View createView() {
        if (horizontal) {
            horizontalScrollView = new MPHorizontalScrollView(mMachContext);
            return horizontalScrollView;
        }
        verticalScrollView = new MPScrollView(mMachContext.getContext());
        return verticalScrollView;
    }
}
