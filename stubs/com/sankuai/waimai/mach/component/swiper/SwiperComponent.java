// Stand-in for Mach's swiper component ("swiper" tag): a frame holding its pages' views.
package com.sankuai.waimai.mach.component.swiper;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.component.base.MachComponent;

public class SwiperComponent extends MachComponent<FrameLayout> {
    @Override
    public FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void refresh() {
    }
}
