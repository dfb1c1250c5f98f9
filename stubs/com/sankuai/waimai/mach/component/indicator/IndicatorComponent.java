// Stand-in for Mach's indicator component ("indicator" tag): shows an IndicatorView.
package com.sankuai.waimai.mach.component.indicator;

import android.content.Context;

import com.sankuai.waimai.mach.component.base.MachComponent;

public class IndicatorComponent extends MachComponent<IndicatorView> {
    @Override
    public IndicatorView createView(Context context) {
        return new IndicatorView(context);
    }

    @Override
    public void refresh() {
    }
}
