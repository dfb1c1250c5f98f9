/*
 * A render engine that adds swiper and scroller components as its custom components and passes
 * layout requests straight through to the given layout object.
 */
package com.sankuai.waimai.mach.render;

import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.component.scroller.ScrollerComponent;
import com.sankuai.waimai.mach.component.swiper.SwiperComponent;
import com.sankuai.waimai.mach.model.ILayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认Mach渲染流水线
 */

public class DefaultRenderEngine extends BaseRenderEngine {

    @Override
    public final List<Class<? extends MachComponent>> getCustomComponents() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls; the order is swiper, then scroller.
        List<Class<? extends MachComponent>> machComponentList = new ArrayList<>();
        machComponentList.add(SwiperComponent.class);
        machComponentList.add(ScrollerComponent.class);
        return machComponentList;
    }

    @Override
    public final void onLayout(ILayout layout, int i, int i2) {
        // A null layout is ignored; otherwise i and i2 are passed on unchanged, matching the width
        // and height parameters of IRenderEngine.onLayout.
        if (layout != null) {
            layout.onLayout(i, i2);
        }
    }
}
