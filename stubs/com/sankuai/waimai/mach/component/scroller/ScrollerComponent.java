// Stand-in for Mach's scroller component ("scroller" tag): a scroll view holding its children's group.
package com.sankuai.waimai.mach.component.scroller;

import android.content.Context;
import android.widget.ScrollView;

import com.sankuai.waimai.mach.component.base.MachComponent;

public class ScrollerComponent extends MachComponent<ScrollView> {
    @Override
    public ScrollView createView(Context context) {
        return new ScrollView(context);
    }

    @Override
    public void refresh() {
    }
}
