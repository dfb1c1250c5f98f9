// Stand-in for MachPro's container component: a component whose view is a Yoga-laid-out container of its children.
package com.sankuai.waimai.machpro.component.view;

import android.view.View;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPContainerComponent<V extends View> extends MPComponent<V> {
    public MPContainerComponent(MPContext context) {
        super(context);
    }

    public MPContainerLayout createContainerLayout() {
        return new MPContainerLayout(mMachContext.getContext(), mYogaNode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public V createView() {
        MPContainerLayout layout = createContainerLayout();
        layout.setComponent(this);
        return (V) layout;
    }
}
